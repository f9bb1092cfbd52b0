/*
 * Plain data holder for one member, with name, avatar URL and role strings that can each be read
 * and written.
 */
package com.priviren.llama.activity.message.detail;

public class MemberInfo {
    private String name;
    private String avatarUrl;
    private String role;

    /**
     * Leaves all three fields null until the setters run.
     */
    public MemberInfo() {
    }

    public MemberInfo(String name, String avatarUrl, String role) {
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.role = role;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
