/*
 * Wraps a list of MemberInfo entries; the list stays null until setMembers stores one.
 */
package com.priviren.llama.activity.message.detail;

import java.util.List;

public class MemberList {
    private List<MemberInfo> members;

    public List<MemberInfo> getMembers() {
        return members;
    }

    public void setMembers(List<MemberInfo> members) {
        this.members = members;
    }
}
