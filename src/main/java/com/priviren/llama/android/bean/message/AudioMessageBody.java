/*
 * Audio message payload on top of MessageBody: a file name, a local path, a duration in whole
 * seconds and two state flags. Both flags start false and change only through their setters.
 */
package com.priviren.llama.android.bean.message;

/**
 * 语音消息
 */
public class AudioMessageBody extends MessageBody {
    private String fileName;
    /**
     * A separate field from fileName, so the two can be set independently.
     */
    private String localUrl;
    /**
     * 时长（秒）
     */
    private int duration;
    private boolean downloaded;
    private boolean listened;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isListened() {
        return listened;
    }

    public void setListened(boolean listened) {
        this.listened = listened;
    }
}
