/*
 * Carries phone, SMS code and password for registration as a read-only object; the private
 * constructor copies all three from the nested Builder, so values can only be set there before
 * build.
 */
package com.priviren.llama.android.bean.login.request;

import java.io.Serializable;

/**
 * 注册的请求
 */
public class RegisterRequest implements Serializable {

    private String phone;
    private String smsCode;
    private String password;

    private RegisterRequest(Builder builder) {
        phone = builder.phone;
        smsCode = builder.smsCode;
        password = builder.password;
    }

    public String getPhone() {
        return phone;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public String getPassword() {
        return password;
    }


    public static class Builder {
        private String phone;
        private String smsCode;
        private String password;

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setSmsCode(String smsCode) {
            this.smsCode = smsCode;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        /**
         * Any of the three fields left unset arrives as null; no check is made here.
         */
        public RegisterRequest build() {
            return new RegisterRequest(this);
        }
    }
}
