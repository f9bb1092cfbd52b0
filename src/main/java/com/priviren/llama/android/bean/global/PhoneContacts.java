/*
 * One local contact, a name and a phone number, in the form sent for matching; neither field is
 * checked or normalised here.
 */
package com.priviren.llama.android.bean.global;

import java.io.Serializable;

/**
 * 上传匹配的本机通讯录条目
 */
public class PhoneContacts implements Serializable {
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
