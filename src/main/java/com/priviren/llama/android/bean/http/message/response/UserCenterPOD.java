/*
 * Profile of another user: id, name, picture address, gender, signature text, two counts, a follow
 * status code and an embedded VideoPOD. Four fields take their JSON keys from fastjson @JSONField
 * names, img, gxqm, zan and videoPOD, while the rest bind by their own names. The int fields read
 * 0 and the object fields read null until they are set.
 */
package com.priviren.llama.android.bean.http.message.response;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 查看其他用户返回对象
 */
public class UserCenterPOD implements Serializable {

    private String id;
    private String name;
    /**
     * Binds to the key img, so the Java name can change freely but the key must stay img.
     */
    @JSONField(name = "img")
    private String imageUrl;
    private String gender;
    /**
     * Read from and written to the key gxqm rather than signature.
     */
    @JSONField(name = "gxqm")
    private String signature;
    /**
     * Bound to the key zan; an absent key leaves the count at 0.
     */
    @JSONField(name = "zan")
    private int zanCount;
    private int followCount;
    /**
     * Integer status code whose meaning is not defined in this class; it reads 0 if never set.
     */
    private int followStat;
    /**
     * Nested object bound to the key videoPOD; it stays null if never set.
     */
    @JSONField(name = "videoPOD")
    private VideoPOD video;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public int getFollowStat() {
        return followStat;
    }

    public void setFollowStat(int followStat) {
        this.followStat = followStat;
    }

    public VideoPOD getVideo() {
        return video;
    }

    public void setVideo(VideoPOD video) {
        this.video = video;
    }

    @Override
    public String toString() {
        // video is appended through its own toString, or as null when unset.
        return "UserCenterPOD{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", gender='" + gender + '\'' +
                ", signature='" + signature + '\'' +
                ", zanCount=" + zanCount +
                ", followCount=" + followCount +
                ", followStat=" + followStat +
                ", video=" + video +
                '}';
    }
}
