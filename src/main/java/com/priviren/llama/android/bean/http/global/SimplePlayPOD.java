/*
 * Serializable counterpart of PlayPOD: it holds the same fields in a different order, with getters
 * and setters. It has no toString, so printing one gives Object's default class-name-and-hash
 * text. It declares no serialVersionUID, so the JVM computes one from the class shape, and
 * changing the fields breaks reading older serialized copies.
 */
package com.priviren.llama.android.bean.http.global;

import java.io.Serializable;
import java.util.List;

public class SimplePlayPOD implements Serializable {

    private String id;

    /**
     * SimpleUser_2 is Serializable, so a creater set here serializes along with this object.
     */
    private SimpleUser_2 creater;

    private int stats;

    private int countDown;

    private long createTime;

    private String content;

    private int fee;

    private String imageURL;

    private boolean secret;

    private String chosen;

    /**
     * The concrete list passed to setSignups must itself be serializable, as ArrayList is, or
     * serialization fails. Its elements must be serializable too.
     */
    private List<SimpleUser_2> signups;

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

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public boolean isSecret() {
        return secret;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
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

    public String getChosen() {
        return chosen;
    }

    public void setChosen(String chosen) {
        this.chosen = chosen;
    }

    public List<SimpleUser_2> getSignups() {
        return signups;
    }

    public void setSignups(List<SimpleUser_2> signups) {
        this.signups = signups;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
