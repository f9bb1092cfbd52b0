/*
 * Wraps one page of follow or fan users as a content list of UserInfo. The list is null until set,
 * so check it before iterating.
 */
package com.priviren.llama.android.bean.user.response;

import com.priviren.llama.android.bean.http.message.response.UserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 关注/粉丝的分页列表
 */
public class UserListFocusResponse implements Serializable {
    private List<UserInfo> content;

    public List<UserInfo> getContent() {
        return content;
    }

    public void setContent(List<UserInfo> content) {
        this.content = content;
    }
}
