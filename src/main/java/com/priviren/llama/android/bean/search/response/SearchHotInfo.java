/*
 * Serializable holder for a list of hot users and a list of hot plays, with fastjson's @JSONField
 * mapping them to the JSON keys "users" and "plays" and plain getters and setters around them.
 */
package com.priviren.llama.android.bean.search.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.priviren.llama.android.bean.http.message.response.SimplePlay;
import com.priviren.llama.android.bean.http.message.response.UserInfo;

import java.io.Serializable;
import java.util.List;

public class SearchHotInfo implements Serializable {
    /**
     * The JSON name is fixed here, not by the field name, so renaming hotUsers keeps the wire key
     * "users"; editing the annotation changes which key is read and written.
     */
    @JSONField(name = "users")
    private List<UserInfo> hotUsers;
    @JSONField(name = "plays")
    private List<SimplePlay> hotPlays;

    public List<UserInfo> getHotUsers() {
        return hotUsers;
    }

    public void setHotUsers(List<UserInfo> hotUsers) {
        this.hotUsers = hotUsers;
    }

    public List<SimplePlay> getHotPlays() {
        return hotPlays;
    }

    public void setHotPlays(List<SimplePlay> hotPlays) {
        this.hotPlays = hotPlays;
    }

    /**
     * Relies on each list's own toString; a list that was never set prints as "null".
     */
    public String toString() {
        return "SearchHotInfo{hotUsers=" + this.hotUsers + ", hotPlays=" + this.hotPlays + "}";
    }
}
