/*
 * Request holding a phone number; it is built only through its Builder, since the constructor is
 * private.
 */
package com.priviren.llama.android.bean.login.request;

import java.io.Serializable;

/**
 * 忘记密碼
 */
public class ForgetPasswordRequest implements Serializable {

    private String phone;

    private ForgetPasswordRequest(Builder builder) {
        phone = builder.phone;
    }

    public String getPhone() {
        return phone;
    }


    public static class Builder {
        private String phone;

        /**
         * Returns void, so it cannot be chained; call it as a separate statement before build().
         */
        public void setPhone(String phone) {
            this.phone = phone;
        }

        public ForgetPasswordRequest build() {
            return new ForgetPasswordRequest(this);
        }
    }
}
