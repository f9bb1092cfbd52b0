package com.priviren.llama.android.bean.search.response;

import com.priviren.llama.android.bean.http.global.FinishedPlayPOD;
import com.priviren.llama.android.bean.http.message.response.UserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 按关键字搜索到的剧本和用户
 */
public class SearchResult implements Serializable {
    private List<FinishedPlayPOD> plays;
    private List<UserInfo> users;

    public List<FinishedPlayPOD> getPlays() {
        return plays;
    }

    public void setPlays(List<FinishedPlayPOD> plays) {
        this.plays = plays;
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    public void setUsers(List<UserInfo> users) {
        this.users = users;
    }
}
