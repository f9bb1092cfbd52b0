/*
 * A pair of URLs, one for the video and one for its thumbnail; the thumbnail field is spelled
 * tumbUrl, and the accessors keep that spelling.
 */
package com.priviren.llama.android.bean.http.message.response;

import java.io.Serializable;

/**
 * 视频地址与缩略图地址
 */
public class VideoPOD implements Serializable {
    private String videoUrl;
    private String tumbUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTumbUrl() {
        return tumbUrl;
    }

    public void setTumbUrl(String tumbUrl) {
        this.tumbUrl = tumbUrl;
    }

    @Override
    public String toString() {
        // Both URLs are printed even when null, as the text null.
        return "VideoPOD{" +
                "videoUrl='" + videoUrl + '\'' +
                ", tumbUrl='" + tumbUrl + '\'' +
                '}';
    }
}
