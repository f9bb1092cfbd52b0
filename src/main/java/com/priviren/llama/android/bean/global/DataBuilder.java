/*
 * Builds FollowedUser and UnFollowUser objects from a ContactUser or a WeiboUser by copying fields
 * one at a time through getters and setters. Each call returns a new object and leaves the source
 * unchanged. followStat is copied as it is, so the result type does not by itself set the follow
 * state. A null argument throws NullPointerException at its first getter.
 */
package com.priviren.llama.android.bean.global;

public class DataBuilder {

    /**
     * Copies seven fields, including contactName and phone, straight across.
     */
    public static FollowedUser buildFollowedUser(ContactUser contactUser){
        FollowedUser followedUser = new FollowedUser();
        followedUser.setUid(contactUser.getUid());
        followedUser.setImgUrl(contactUser.getImgUrl());
        followedUser.setNickname(contactUser.getNickname());
        followedUser.setSex(contactUser.getSex());
        followedUser.setFollowStat(contactUser.getFollowStat());
        followedUser.setContactName(contactUser.getContactName());
        followedUser.setPhone(contactUser.getPhone());
        return followedUser;
    }

    /**
     * Copies the same seven fields as buildFollowedUser; only the returned type differs.
     */
    public static UnFollowUser buildUnFollowedUser(ContactUser contactUser){
        UnFollowUser unFollowUser = new UnFollowUser();
        unFollowUser.setUid(contactUser.getUid());
        unFollowUser.setImgUrl(contactUser.getImgUrl());
        unFollowUser.setNickname(contactUser.getNickname());
        unFollowUser.setSex(contactUser.getSex());
        unFollowUser.setFollowStat(contactUser.getFollowStat());
        unFollowUser.setContactName(contactUser.getContactName());
        unFollowUser.setPhone(contactUser.getPhone());
        return unFollowUser;
    }

    /**
     * Maps weiboName to nickname and username to contactName. It sets wbUid in place of phone, so
     * phone keeps whatever default UnFollowUser gives it.
     */
    public static UnFollowUser buildUnFollowedUser(WeiboUser weiboUser){
        UnFollowUser unFollowUser = new UnFollowUser();
        unFollowUser.setUid(weiboUser.getUid());
        unFollowUser.setImgUrl(weiboUser.getImgUrl());
        unFollowUser.setNickname(weiboUser.getWeiboName());
        unFollowUser.setSex(weiboUser.getSex());
        unFollowUser.setFollowStat(weiboUser.getFollowStat());
        unFollowUser.setContactName(weiboUser.getUsername());
        unFollowUser.setWbUid(weiboUser.getWbUid());
        return unFollowUser;
    }
}
