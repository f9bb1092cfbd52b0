/*
 * Holds the four text values a share needs: title, description, link and image. Each has a plain
 * getter and setter and is null until set.
 */
package com.priviren.llama.android.bean.script.response;

import java.io.Serializable;

/**
 * 分享剧本用的标题、描述、链接和图片
 */
public class ScriptGetShareScriptInfoResponse implements Serializable {
    private String title;
    private String desc;
    private String url;
    /**
     * A plain String, so nothing here checks whether it is a link or any other text.
     */
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
