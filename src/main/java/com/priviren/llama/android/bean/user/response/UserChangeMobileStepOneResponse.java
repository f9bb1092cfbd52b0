/*
 * One-field bean: changeToken is the string the caller keeps from step one and hands on to step
 * two, and it is null until set.
 */
package com.priviren.llama.android.bean.user.response;

import java.io.Serializable;

/**
 * 更换手机号第一步返回的凭证，第二步带上
 */
public class UserChangeMobileStepOneResponse implements Serializable {
    private String changeToken;

    public String getChangeToken() {
        return changeToken;
    }

    public void setChangeToken(String changeToken) {
        this.changeToken = changeToken;
    }
}
