/*
 * Carries the single Weibo uid string returned after binding; it is null until set.
 */
package com.priviren.llama.android.bean.user.response;

import java.io.Serializable;

/**
 * 绑定微博后返回的微博 uid
 */
public class UserBindWeiboResponse implements Serializable {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
