/*
 * Serializable summary of one play item: its id, an integer fee, a thumbnail address and a count.
 * The fastjson annotation ties zanAccount to the JSON key zan, while the other fields bind by
 * their own names.
 */
package com.priviren.llama.android.bean.http.message.response;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SimplePlay implements Serializable {

    private String id;
    private int fee;
    private String videoThumb;
    /**
     * Without this name the field would bind to the key zanAccount, so a response sending zan
     * would leave the count at 0.
     */
    @JSONField(name = "zan")
    private int zanAccount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }

    public int getZanAccount() {
        return zanAccount;
    }

    public void setZanAccount(int zanAccount) {
        this.zanAccount = zanAccount;
    }

    /**
     * Lists all four fields and quotes the two strings, so a null id prints as 'null' inside
     * quotes.
     */
    @Override
    public String toString() {
        return "SimplePlay{" +
                "id='" + id + '\'' +
                ", fee=" + fee +
                ", videoThumb='" + videoThumb + '\'' +
                ", zanAccount=" + zanAccount +
                '}';
    }
}
