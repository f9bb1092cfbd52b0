/*
 * Wraps the current user's own profile as one UserCenterSelf in user; toString delegates to that
 * object's toString and prints null if it is unset.
 */
package com.priviren.llama.android.bean.http.message.response;

import java.io.Serializable;

/**
 * 查看自己信息的返回
 */
public class UserCenterSelfResponse implements Serializable {
    private UserCenterSelf user;

    public UserCenterSelf getUser() {
        return user;
    }

    public void setUser(UserCenterSelf user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "UserCenterSelfResponse{" +
                "user=" + user +
                '}';
    }
}
