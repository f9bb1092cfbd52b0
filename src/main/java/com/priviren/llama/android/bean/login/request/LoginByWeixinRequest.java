/*
 * Immutable pair of Weixin openid and access token, created only by the nested Builder copying
 * both values at build time.
 */
package com.priviren.llama.android.bean.login.request;

import java.io.Serializable;

/**
 * 使用微信的openid登录的请求
 */
public class LoginByWeixinRequest implements Serializable {

    private String openid;

    private String accessToken;

    private LoginByWeixinRequest(Builder builder) {
        openid = builder.openid;
        accessToken = builder.accessToken;
    }

    public String getOpenid() {
        return openid;
    }

    public String getAccessToken() {
        return accessToken;
    }


    public static class Builder {
        private String openid;
        private String accessToken;

        /**
         * Setters return void rather than the builder, so chaining does not compile; call each
         * one, then build, and an unset field arrives as null.
         */
        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public LoginByWeixinRequest build() {
            return new LoginByWeixinRequest(this);
        }
    }
}
