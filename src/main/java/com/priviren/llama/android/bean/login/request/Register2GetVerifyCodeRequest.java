/*
 * Holds the phone number for fetching a code on the register screen; only the nested Builder can
 * create it.
 */
package com.priviren.llama.android.bean.login.request;

import java.io.Serializable;

/**
 * 在注册界面获取验证码
 */
public class Register2GetVerifyCodeRequest implements Serializable {

    private String phone;


    private Register2GetVerifyCodeRequest(Builder builder) {
        phone = builder.phone;
    }

    public String getPhone() {
        return phone;
    }


    public static class Builder {
        private String phone;

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * Copies the phone set so far into a new request; an unset phone yields null.
         */
        public Register2GetVerifyCodeRequest build() {
            return new Register2GetVerifyCodeRequest(this);
        }
    }
}
