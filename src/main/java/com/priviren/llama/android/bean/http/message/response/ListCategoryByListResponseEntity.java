/*
 * One notification in a message category: its type, the acting user, the notification text, the
 * related script text in playContent, an image URL and a timeStamp. These are plain accessors;
 * nothing is derived or checked.
 */
package com.priviren.llama.android.bean.http.message.response;

import com.priviren.llama.android.bean.http.global.SimpleUser_2;

import java.io.Serializable;

/**
 * 某一类消息中的一条通知（评论、点赞、订单）
 */
public class ListCategoryByListResponseEntity implements Serializable {
    /**
     * A string rather than an enum, so any type value is stored as sent and the caller must handle
     * values it does not know.
     */
    private String type;
    private SimpleUser_2 user;
    private String content;
    private String playContent;
    private String imageUrl;
    /**
     * A long kept in the server's units; no conversion happens here.
     */
    private long timeStamp;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SimpleUser_2 getUser() {
        return user;
    }

    public void setUser(SimpleUser_2 user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPlayContent() {
        return playContent;
    }

    public void setPlayContent(String playContent) {
        this.playContent = playContent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
