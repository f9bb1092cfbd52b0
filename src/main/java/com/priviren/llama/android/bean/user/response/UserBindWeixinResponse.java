/*
 * Carries the single openid string returned after a WeChat account is bound; it is null until set.
 */
package com.priviren.llama.android.bean.user.response;

import java.io.Serializable;

/**
 * 绑定微信后返回的 openid
 */
public class UserBindWeixinResponse implements Serializable {
    private String openid;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
