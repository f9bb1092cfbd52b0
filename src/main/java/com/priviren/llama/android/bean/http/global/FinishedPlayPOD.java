/*
 * Holds one finished play as fastjson reads and writes it. Each field maps to a JSON key of the
 * same name unless @JSONField names another. The class is Serializable with no serialVersionUID,
 * so the JVM derives one from the class shape, and adding or removing fields stops older
 * serialized data from loading. creater and uploader are separate SimpleUser_2 objects and may
 * refer to different users. playStatus starts at TO_START and changes only through its setter or
 * through JSON that carries that key.
 */
package com.priviren.llama.android.bean.http.global;

import com.alibaba.fastjson.annotation.JSONField;
import com.priviren.llama.android.bean.http.message.response.VideoPOD;

import java.io.Serializable;
import java.util.List;

public class FinishedPlayPOD implements Serializable {
    private String id;

    private SimpleUser_2 creater;

    private SimpleUser_2 uploader;

    private String content;

    private int fee;

    private long createTime;

    /**
     * fastjson reads and writes this field under the key "zan", so {"zan":5} makes getZanNumber()
     * return 5.
     */
    @JSONField(name = "zan")
    private int zanNumber;

    /**
     * Stored separately from comments, so it need not equal comments.size(), for example when only
     * some comments are sent.
     */
    private int commentNum;

    /**
     * Stays null when the JSON omits it, so check it before iterating.
     */
    private List<UserCommentPod> comments;

    private boolean canZan;

    private int role;

    /**
     * The JSON key "count" fills playCount; a "playCount" key is not read into it.
     */
    @JSONField(name = "count")
    private int playCount;

    /**
     * The name given equals the field name, so this annotation does not change the key.
     */
    @JSONField(name = "shareCount")
    private int shareCount;

    /**
     * The JSON key "videoPOD" fills the video field.
     */
    @JSONField(name = "videoPOD")
    private VideoPOD video;

    /**
     * Every new instance starts at TO_START, including those fastjson creates from JSON that has
     * no playStatus key.
     */
    private PlayStatus playStatus = PlayStatus.TO_START;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SimpleUser_2 getCreater() {
        return creater;
    }

    public void setCreater(SimpleUser_2 creater) {
        this.creater = creater;
    }

    public SimpleUser_2 getUploader() {
        return uploader;
    }

    public void setUploader(SimpleUser_2 uploader) {
        this.uploader = uploader;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getZanNumber() {
        return zanNumber;
    }

    public void setZanNumber(int zanNumber) {
        this.zanNumber = zanNumber;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public List<UserCommentPod> getComments() {
        return comments;
    }

    public void setComments(List<UserCommentPod> comments) {
        this.comments = comments;
    }

    public boolean isCanZan() {
        return canZan;
    }

    public void setCanZan(boolean canZan) {
        this.canZan = canZan;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public VideoPOD getVideo() {
        return video;
    }

    public void setVideo(VideoPOD video) {
        this.video = video;
    }

    public PlayStatus getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(PlayStatus playStatus) {
        this.playStatus = playStatus;
    }

    /**
     * Nested objects and the comments list print through their own toString. A null String field
     * prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "FinishedPlayPOD{" +
                "id='" + id + '\'' +
                ", creater=" + creater +
                ", uploader=" + uploader +
                ", content='" + content + '\'' +
                ", fee=" + fee +
                ", createTime=" + createTime +
                ", zanNumber=" + zanNumber +
                ", commentNum=" + commentNum +
                ", comments=" + comments +
                ", canZan=" + canZan +
                ", role=" + role +
                ", playCount=" + playCount +
                ", shareCount=" + shareCount +
                ", video=" + video +
                ", playStatus=" + playStatus +
                '}';
    }
}
