// Stand-in for LeanCloud's com.avos.avoscloud.im.v2.AVIMMessageHandler: a handler for every kind
// of message.
package com.avos.avoscloud.im.v2;

public class AVIMMessageHandler extends MessageHandler<AVIMMessage> {
    @Override
    public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
    }
}
