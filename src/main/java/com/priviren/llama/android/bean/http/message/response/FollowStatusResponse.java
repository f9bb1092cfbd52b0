/*
 * Holds a single integer follow status code; its values are not interpreted here, and it reads 0
 * until set.
 */
package com.priviren.llama.android.bean.http.message.response;

import java.io.Serializable;

/**
 * 关注该用户，该用户的粉丝被关注的状态，相互关注，单向关注，取消关注
 */
public class FollowStatusResponse implements Serializable {

    private int followStat;

    public int getFollowStat() {
        return followStat;
    }

    public void setFollowStat(int followStat) {
        this.followStat = followStat;
    }
}
