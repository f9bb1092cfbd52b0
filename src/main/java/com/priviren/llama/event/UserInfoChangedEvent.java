package com.priviren.llama.event;

/**
 * Posted when the user's info changed; a holds a new nickname, b a new signature (null when unchanged).
 */
public class UserInfoChangedEvent {
    public String a;
    public String b;
}
