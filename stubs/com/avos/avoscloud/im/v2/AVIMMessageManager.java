// Stand-in for LeanCloud's com.avos.avoscloud.im.v2.AVIMMessageManager: where message handlers are
// registered. A message sent to an in-memory conversation reaches every other member whose client
// is open through the default handler, on the main thread.
package com.avos.avoscloud.im.v2;

public class AVIMMessageManager {
    private static MessageHandler defaultHandler;

    public static synchronized void registerDefaultMessageHandler(MessageHandler handler) {
        defaultHandler = handler;
    }

    @SuppressWarnings("unchecked")
    static void dispatch(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        MessageHandler handler;
        synchronized (AVIMMessageManager.class) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.onMessage(message, conversation, client);
        }
    }
}
