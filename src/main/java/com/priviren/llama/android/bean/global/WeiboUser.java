/*
 * Describes a Weibo friend who has an account: the account's uid, avatar, sex and follow state,
 * alongside the Weibo-side weiboName, username and wbUid. All fields are plain accessors with no
 * checks.
 */
package com.priviren.llama.android.bean.global;

import java.io.Serializable;

/**
 * 微博好友中已注册的用户
 */
public class WeiboUser implements Serializable {
    private String uid;
    private String imgUrl;
    /**
     * weiboName and username are separate fields, so either may be set without the other.
     */
    private String weiboName;
    private String sex;
    /**
     * An int that defaults to 0 when the payload omits it; its codes are not defined in this
     * class.
     */
    private int followStat;
    private String username;
    private String wbUid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getWeiboName() {
        return weiboName;
    }

    public void setWeiboName(String weiboName) {
        this.weiboName = weiboName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getFollowStat() {
        return followStat;
    }

    public void setFollowStat(int followStat) {
        this.followStat = followStat;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getWbUid() {
        return wbUid;
    }

    public void setWbUid(String wbUid) {
        this.wbUid = wbUid;
    }
}
