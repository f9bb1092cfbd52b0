package com.priviren.llama.event;

/**
 * Posted when the user's info changed, with a new nickname or signature (null when unchanged).
 */
public class UserInfoChangedEvent {
    public String nickname;
    public String signature;
}
