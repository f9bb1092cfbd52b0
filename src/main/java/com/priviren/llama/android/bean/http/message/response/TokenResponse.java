/*
 * Carries only the token string returned after login or registration; it is null until set.
 */
package com.priviren.llama.android.bean.http.message.response;

import java.io.Serializable;

/**
 * 登录/注册返回的 token
 */
public class TokenResponse implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
