/*
 * Carries per-item unread counts as a list of UnReadEntity in unread; the list stays null until
 * setUnread assigns one.
 */
package com.priviren.llama.android.bean.http.message.response;

import java.io.Serializable;
import java.util.List;

/**
 * 返回各个条目未读消息数量
 */
public class MessageUnReadResponse implements Serializable {

    private List<UnReadEntity> unread;

    public List<UnReadEntity> getUnread() {
        return unread;
    }

    public void setUnread(List<UnReadEntity> unread) {
        this.unread = unread;
    }

}
