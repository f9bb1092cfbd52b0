// Stand-in for LeanCloud's com.avos.avoscloud.im.v2.AVIMMessage: a message of the in-memory IM;
// the sender, conversation, id and time are filled in when it is sent.
package com.avos.avoscloud.im.v2;

public class AVIMMessage {
    String content;
    String from;
    String conversationId;
    String messageId;
    long timestamp;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom() {
        return from;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
