/*
 * Adds no members to ContactUser; DataBuilder fills it from a ContactUser.
 */
package com.priviren.llama.android.bean.global;

public class FollowedUser extends ContactUser {
}
