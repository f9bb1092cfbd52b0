/*
 * Holds one address-book entry that matched no account: the name as saved in the address book and
 * its phone number, both plain strings with no validation.
 */
package com.priviren.llama.android.bean.global;

import java.io.Serializable;

/**
 * 通讯录中未注册的联系人
 */
public class ContactNotRegister implements Serializable {
    private String contactName;
    private String phone;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
