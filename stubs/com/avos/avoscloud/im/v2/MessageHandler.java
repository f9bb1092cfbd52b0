// Stand-in for LeanCloud's com.avos.avoscloud.im.v2.MessageHandler: receives the messages other
// members send to a conversation of an open client (see AVIMMessageManager).
package com.avos.avoscloud.im.v2;

public abstract class MessageHandler<T extends AVIMMessage> {
    public abstract void onMessage(T message, AVIMConversation conversation, AVIMClient client);
}
