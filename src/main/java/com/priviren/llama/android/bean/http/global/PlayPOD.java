/*
 * Holds one play's data with getters, setters and a toString. It has the same fields as
 * SimplePlayPOD but does not implement Serializable, so passing an instance to ObjectOutputStream
 * throws NotSerializableException. No @JSONField renames are present, so any JSON mapping uses the
 * field names as they are. Until set, object fields are null, numbers are zero and secret is
 * false.
 */
package com.priviren.llama.android.bean.http.global;

import java.util.List;

public class PlayPOD {
    private String id;

    private SimpleUser_2 creater;

    /**
     * The setter stores the caller's list reference without copying, so later changes to that list
     * show up here.
     */
    private List<SimpleUser_2> signups;

    private String content;

    private String imageURL;

    private String chosen;

    private boolean secret;

    private int fee;

    /**
     * Holds a plain int status code; its values are not constrained here.
     */
    private int stats;

    private int countDown;

    private long createTime;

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

    public List<SimpleUser_2>  getSignups() {
        return signups;
    }

    public void setSignups(List<SimpleUser_2>  signups) {
        this.signups = signups;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getChosen() {
        return chosen;
    }

    public void setChosen(String chosen) {
        this.chosen = chosen;
    }

    public boolean isSecret() {
        return secret;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getStats() {
        return stats;
    }

    public void setStats(int stats) {
        this.stats = stats;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * The String fields are quoted and creater and signups are not, so a null id prints as
     * id='null' while a null creater prints as creater=null.
     */
    @Override
    public String toString() {
        return "PlayPOD{" +
                "id='" + id + '\'' +
                ", creater=" + creater +
                ", signups=" + signups +
                ", content='" + content + '\'' +
                ", imageURL='" + imageURL + '\'' +
                ", chosen='" + chosen + '\'' +
                ", secret=" + secret +
                ", fee=" + fee +
                ", stats=" + stats +
                ", countDown=" + countDown +
                ", createTime=" + createTime +
                '}';
    }
}
