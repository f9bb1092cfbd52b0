/*
 * Holds a small user record as fastjson reads it. @JSONField maps the JSON keys "imgUrl" and
 * "uname" onto imageHeader and username. The class is Serializable with no serialVersionUID.
 * toString labels its output SimpleUser rather than the class name.
 */
package com.priviren.llama.android.bean.http.global;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SimpleUser_2 implements Serializable
{
    private String uid;

    @JSONField(name = "imgUrl")
    private String imageHeader;

    @JSONField(name = "uname")
    private String username;

    /**
     * Defaults to false when it is never set.
     */
    private boolean isScriptWinner;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getImageHeader() {
        return imageHeader;
    }

    public void setImageHeader(String imageHeader) {
        this.imageHeader = imageHeader;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isScriptWinner() {
        return isScriptWinner;
    }

    public void setIsScriptWinner(boolean scriptWinner) {
        isScriptWinner = scriptWinner;
    }

    @Override
    public String toString() {
        return "SimpleUser{" +
                "uid='" + uid + '\'' +
                ", imageHeader='" + imageHeader + '\'' +
                ", username='" + username + '\'' +
                ", isScriptWinner=" + isScriptWinner +
                '}';
    }
}
