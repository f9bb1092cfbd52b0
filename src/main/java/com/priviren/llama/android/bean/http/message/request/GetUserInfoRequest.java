/*
 * An immutable request carrying one user id; only the nested Builder can create it because the
 * constructor is private.
 */
package com.priviren.llama.android.bean.http.message.request;

import java.io.Serializable;

/**
 * 查看其他用户信息的请求
 */
public class GetUserInfoRequest implements Serializable {

    private String id;

    /**
     * Copies the builder's id at build time, so later setId calls on the same builder do not
     * change a request already built.
     */
    private GetUserInfoRequest(Builder builder) {
        id = builder.id;
    }

    public String getId() {
        return id;
    }


    public static class Builder {
        private String id;

        public Builder setId(String id) {
            this.id = id;
            // Returns the builder so calls can chain; calling build() without setId yields a null
            // id.
            return this;
        }

        public GetUserInfoRequest build() {
            return new GetUserInfoRequest(this);
        }
    }
}
