/*
 * Carries the single openid string returned after a QQ account is bound; it is null until set.
 */
package com.priviren.llama.android.bean.user.response;

import java.io.Serializable;

/**
 * 绑定 QQ 后返回的 openid
 */
public class UserBindQQResponse implements Serializable {
    private String openid;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
