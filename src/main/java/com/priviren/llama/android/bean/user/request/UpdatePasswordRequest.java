/*
 * Serializable request holding phone, SMS code and new password, filled only through its nested
 * Builder: callers set the values on a Builder and call build, which passes the Builder to the
 * private constructor to copy them. Nothing is checked, so a value never set stays null.
 */
package com.priviren.llama.android.bean.user.request;

import java.io.Serializable;

public class UpdatePasswordRequest implements Serializable {
    private String phone;
    private String smsCode;
    private String passwordNew;

    /**
     * Copies the Builder's fields as they are at this moment; changing the Builder afterwards does
     * not affect this request.
     */
    private UpdatePasswordRequest(Builder builder) {
        this.phone = builder.phone;
        this.smsCode = builder.smsCode;
        this.passwordNew = builder.passwordNew;
    }

    public String getPhone() {
        return phone;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public String getPasswordNew() {
        return passwordNew;
    }

    public static class Builder {
        private String phone;
        private String smsCode;
        private String passwordNew;

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setSmsCode(String smsCode) {
            this.smsCode = smsCode;
        }

        public void setPasswordNew(String passwordNew) {
            this.passwordNew = passwordNew;
        }

        /**
         * Creates a fresh request on each call, so one Builder can produce several requests with
         * different values.
         */
        public UpdatePasswordRequest build() {
            return new UpdatePasswordRequest(this);
        }
    }
}
