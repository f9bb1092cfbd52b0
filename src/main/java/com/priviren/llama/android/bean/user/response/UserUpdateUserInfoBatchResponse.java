/*
 * Holds a batch of short user records as a list named data. Its SimpleUser_2 comes from the
 * bean.http.global package, not from the class of the same name in com.priviren.llama.bean.
 */
package com.priviren.llama.android.bean.user.response;

import com.priviren.llama.android.bean.http.global.SimpleUser_2;

import java.io.Serializable;
import java.util.List;

/**
 * 批量获取的简要用户信息
 */
public class UserUpdateUserInfoBatchResponse implements Serializable {
    private List<SimpleUser_2> data;

    public List<SimpleUser_2> getData() {
        return data;
    }

    public void setData(List<SimpleUser_2> data) {
        this.data = data;
    }
}
