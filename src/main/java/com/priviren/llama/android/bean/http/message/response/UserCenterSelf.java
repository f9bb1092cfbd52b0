/*
 * The signed-in user's own profile as parsed by fastjson. Several fields take their JSON key from
 * @JSONField rather than from the field name, so those Java names can change freely but the keys
 * cannot. Counts and balance are ints that default to 0, strings default to null, and videoPOD
 * nests a VideoPOD.
 */
package com.priviren.llama.android.bean.http.message.response;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 自己的用户信息
 */
public class UserCenterSelf implements Serializable {

    /**
     * Read from the JSON key "id"; the same mapping applies below for img, gxqm, zan, alipay and
     * alipayRealname.
     */
    @JSONField(name = "id")
    private String uid;
    /**
     * Has no annotation, so the key is the property name and renaming this property changes which
     * JSON key is read.
     */
    private String name;
    private String mobile;
    @JSONField(name = "img")
    private String imgUrl;
    private String gender;
    @JSONField(name = "gxqm")
    private String signature;
    /**
     * A plain int with no unit conversion here.
     */
    private int balance;
    @JSONField(name = "zan")
    private int zanCount;
    private int followCount;
    /**
     * Read from the key "alipay"; it and the real name below both stay null when the payload lacks
     * them.
     */
    @JSONField(name = "alipay")
    private String alipayAccount;
    @JSONField(name = "alipayRealname")
    private String alipayAccountRealName;
    /**
     * A nested object that is null when absent, so readers must check it before calling
     * getVideoUrl.
     */
    private VideoPOD videoPOD;
    private String imPwd;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getZanCount() {
        return zanCount;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public String getAlipayAccountRealName() {
        return alipayAccountRealName;
    }

    public void setAlipayAccountRealName(String alipayAccountRealName) {
        this.alipayAccountRealName = alipayAccountRealName;
    }

    public VideoPOD getVideoPOD() {
        return videoPOD;
    }

    public void setVideoPOD(VideoPOD videoPOD) {
        this.videoPOD = videoPOD;
    }

    public String getImPwd() {
        return imPwd;
    }

    public void setImPwd(String imPwd) {
        this.imPwd = imPwd;
    }

    @Override
    public String toString() {
        // Prints most fields, including the nested VideoPOD through its own toString, but leaves
        // out alipayAccount, alipayAccountRealName and imPwd.
        return "UserCenterSelf{" +
                "uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", gender='" + gender + '\'' +
                ", signature='" + signature + '\'' +
                ", balance=" + balance +
                ", zanCount=" + zanCount +
                ", followCount=" + followCount +
                ", videoPOD=" + videoPOD +
                '}';
    }
}
