// Stand-in for LeanCloud's com.avos.avoscloud.im.v2.AVIMMessageManager: where message handlers are
// registered. A message sent to an in-memory conversation reaches every other member whose client
// is open: the handlers registered for its class, or else the default handler, on the main thread.
package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.List;

public class AVIMMessageManager {
    private static final List<Class<? extends AVIMMessage>> classes = new ArrayList<>();
    private static final List<MessageHandler> handlers = new ArrayList<>();
    private static MessageHandler defaultHandler;

    public static synchronized void registerDefaultMessageHandler(MessageHandler handler) {
        defaultHandler = handler;
    }

    public static synchronized void registerMessageHandler(Class<? extends AVIMMessage> clazz, MessageHandler handler) {
        classes.add(clazz);
        handlers.add(handler);
    }

    @SuppressWarnings("unchecked")
    static void dispatch(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        List<MessageHandler> targets = new ArrayList<>();
        MessageHandler fallback;
        synchronized (AVIMMessageManager.class) {
            for (int i = 0; i < handlers.size(); i++) {
                if (classes.get(i).isInstance(message)) {
                    targets.add(handlers.get(i));
                }
            }
            fallback = defaultHandler;
        }
        if (targets.isEmpty() && fallback != null) {
            targets.add(fallback);
        }
        for (MessageHandler handler : targets) {
            handler.onMessage(message, conversation, client);
        }
    }
}
