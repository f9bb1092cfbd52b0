/*
 * One message category row: its type string, a display title, an icon URL and how many of its
 * messages are unread.
 */
package com.priviren.llama.android.bean.http.message.response;

import java.io.Serializable;

/**
 * 消息分类（ZAN / COMMENT / ORDER）及其未读数
 */
public class ListCategoryTypeEntity implements Serializable {
    private String type;
    private String title;
    private String imageUrl;
    /**
     * An int that defaults to 0 when unset, which reads the same as nothing unread.
     */
    private int unReadCount;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
