/*
 * Result of matching an uploaded address book, in three lists. Two lists hold ContactUser entries,
 * split by whether the user already follows them. The third holds ContactNotRegister entries for
 * contacts with no account. Each list is null until set, so check it before iterating.
 */
package com.priviren.llama.android.bean.user.response;

import com.priviren.llama.android.bean.global.ContactNotRegister;
import com.priviren.llama.android.bean.global.ContactUser;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录匹配结果：已关注、未关注的注册用户，以及未注册的联系人
 */
public class UploadAddressBookToMatchUserResponse implements Serializable {
    private List<ContactUser> followed;
    private List<ContactUser> unfollowed;
    /**
     * This list holds a different element type from the two above, so its entries cannot be moved
     * into them.
     */
    private List<ContactNotRegister> notReg;

    public List<ContactUser> getFollowed() {
        return followed;
    }

    public void setFollowed(List<ContactUser> followed) {
        this.followed = followed;
    }

    public List<ContactUser> getUnfollowed() {
        return unfollowed;
    }

    public void setUnfollowed(List<ContactUser> unfollowed) {
        this.unfollowed = unfollowed;
    }

    public List<ContactNotRegister> getNotReg() {
        return notReg;
    }

    public void setNotReg(List<ContactNotRegister> notReg) {
        this.notReg = notReg;
    }
}
