/*
 * Image message payload on top of MessageBody, with two URLs and the image size.
 */
package com.priviren.llama.android.bean.message;

/**
 * 图片消息：本地路径用于发送方，远程地址用于接收方
 */
public class ImageMessageBody extends MessageBody {
    private String localUrl;
    private String remoteUrl;
    /**
     * Width and height are ints that default to 0 when unset, so code that reads them for layout
     * must handle 0.
     */
    private int width;
    private int height;

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
