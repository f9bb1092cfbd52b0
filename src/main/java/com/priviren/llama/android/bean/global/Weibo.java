/*
 * Holds only the username of an unregistered Weibo friend; it stays null until set.
 */
package com.priviren.llama.android.bean.global;

import java.io.Serializable;

/**
 * 未注册的微博好友
 */
public class Weibo implements Serializable {
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
