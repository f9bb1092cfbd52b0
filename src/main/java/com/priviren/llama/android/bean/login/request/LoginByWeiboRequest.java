/*
 * Immutable pair of Weibo uid and access token; the private constructor means the only way in is
 * the nested Builder.
 */
package com.priviren.llama.android.bean.login.request;

import java.io.Serializable;

/**
 * 使用微博UID登录的请求
 */
public class LoginByWeiboRequest implements Serializable {

    private String uid;

    private String accessToken;


    private LoginByWeiboRequest(Builder builder) {
        uid = builder.uid;
        accessToken = builder.accessToken;
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }


    public static class Builder {
        private String uid;
        private String accessToken;

        /**
         * Returns nothing, so setUid and setAccessToken are called one per statement, and any one
         * left out reaches the request as null.
         */
        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public LoginByWeiboRequest build() {
            return new LoginByWeiboRequest(this);
        }
    }
}
