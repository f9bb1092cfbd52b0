// Stand-in for LeanCloud's com.avos.avoscloud.im.v2.AVIMMessage: a message of the in-memory IM;
// the sender and time are filled in when it is sent.
package com.avos.avoscloud.im.v2;

public class AVIMMessage {
    String from;
    long timestamp;

    public String getFrom() {
        return from;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
