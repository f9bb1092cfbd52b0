/*
 * Serializable holder of a comment id, its content and two SimpleUser_2 references named user and
 * tgt.
 */
package com.priviren.llama.android.bean.message;

import com.priviren.llama.android.bean.http.global.SimpleUser_2;

import java.io.Serializable;

public class UserCommentPod implements Serializable {

    private String id;
    private String content;
    private SimpleUser_2 user;
    private SimpleUser_2 tgt;
}
