/*
 * One row in a user list: uid, avatar, nickname, signature, sex and the follow state described
 * below. It has plain accessors with no checks; an unset followStat is 0.
 */
package com.priviren.llama.android.bean.http.message.response;

import java.io.Serializable;

/**
 * 用户列表中的一行（关注、粉丝、热门用户）
 */
public class UserInfo implements Serializable {
    private String uid;
    private String imgUrl;
    private String nickname;
    private String signature;
    /**
     * A string rather than a boolean or enum, so the value is stored exactly as the server sends
     * it.
     */
    private String sex;
    /**
     * 0 未关注，1 已关注，2 相互关注
     */
    private int followStat;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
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

    /**
     * The setter does not check the range, so a value outside 0 to 2 is stored as given.
     */
    public void setFollowStat(int followStat) {
        this.followStat = followStat;
    }
}
