/*
 * Serializable wrapper around a single UserCommentPod, read and written through one getter and one
 * setter with no checks, so null passes through unchanged.
 */
package com.priviren.llama.android.bean.script.response;

import com.priviren.llama.android.bean.http.global.UserCommentPod;

import java.io.Serializable;

public class ScriptCommentScriptResponse implements Serializable{
    private UserCommentPod comment;

    public UserCommentPod getComment() {
        return comment;
    }

    public void setComment(UserCommentPod comment) {
        this.comment = comment;
    }
}
