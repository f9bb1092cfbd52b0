/*
 * Pairs an account's public fields (uid, imgUrl, nickname, sex, followStat, wbUid) with the
 * address-book name and phone that matched it. Every field is a plain getter/setter pair with no
 * checks, and Serializable lets the object travel in an Intent or Bundle.
 */
package com.priviren.llama.android.bean.global;

import java.io.Serializable;

/**
 * 通讯录匹配到的注册用户
 */
public class ContactUser implements Serializable {
    private String uid;
    private String imgUrl;
    private String nickname;
    private String sex;
    /**
     * Defaults to 0 when unset; this class does not define its codes.
     */
    private int followStat;
    /**
     * The name as saved in the local address book, kept apart from the account's nickname.
     */
    private String contactName;
    private String phone;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWbUid() {
        return wbUid;
    }

    public void setWbUid(String wbUid) {
        this.wbUid = wbUid;
    }
}
