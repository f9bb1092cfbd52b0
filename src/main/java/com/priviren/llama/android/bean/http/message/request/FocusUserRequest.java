/*
 * Request object holding one user id; the constructor is private, so it can only be made by the
 * nested Builder, which copies its value.
 */
package com.priviren.llama.android.bean.http.message.request;

import java.io.Serializable;

/**
 * 关注用户的请求
 */
public class FocusUserRequest implements Serializable {

    private String userId;

    private FocusUserRequest(Builder builder) {
        userId = builder.userId;
    }

    public String getUserId() {
        return userId;
    }


    public static class Builder {
        private String userId;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Each call makes a new request from the builder's current user id, so one builder can be
         * reused.
         */
        public FocusUserRequest build() {
            return new FocusUserRequest(this);
        }
    }
}
