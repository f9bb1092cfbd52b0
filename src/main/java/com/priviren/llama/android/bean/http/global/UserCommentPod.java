/*
 * One comment: its id, its text, the author in user and the addressed user in tgt. Both users
 * share the SimpleUser_2 type, so one binder can render either.
 */
package com.priviren.llama.android.bean.http.global;

import java.io.Serializable;

/**
 * 一条评论：评论者 user，回复对象 tgt
 */
public class UserCommentPod implements Serializable {

    private String id;
    private String content;
    private SimpleUser_2 user;
    /**
     * Null until set; any null check is the caller's job.
     */
    private SimpleUser_2 tgt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public SimpleUser_2 getUser() {
        return user;
    }

    public void setUser(SimpleUser_2 user) {
        this.user = user;
    }

    public SimpleUser_2 getTgt() {
        return tgt;
    }

    public void setTgt(SimpleUser_2 tgt) {
        this.tgt = tgt;
    }
}
