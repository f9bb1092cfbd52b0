/*
 * Adds no members to ContactUser; DataBuilder fills it from either source.
 */
package com.priviren.llama.android.bean.global;

public class UnFollowUser extends ContactUser {
}
