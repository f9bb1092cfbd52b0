// Stand-in for LeanCloud's com.avos.avoscloud.im.v2.AVIMConversation: one client's view of an
// in-memory conversation. Sent messages are stored in order and handed to the other members'
// open clients (AVIMMessageManager); queryMessages returns the latest 20, oldest first.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.List;

public class AVIMConversation {
    private final AVIMClient client;
    private final InMemoryCloud.Record record;

    AVIMConversation(AVIMClient client, InMemoryCloud.Record record) {
        this.client = client;
        this.record = record;
    }

    public String getConversationId() {
        return record.id;
    }

    /** The SDK keeps such a change locally until an update is saved; nothing here saves or reads it. */
    public void setAttribute(String key, Object value) {
    }

    public void sendMessage(final AVIMMessage message, final AVIMConversationCallback callback) {
        if (!client.opened) {
            InMemoryCloud.post(new Runnable() {
                @Override
                public void run() {
                    callback.done(client.notOpen());
                }
            });
            return;
        }
        final List<String> receivers = new ArrayList<>();
        synchronized (InMemoryCloud.LOCK) {
            message.from = client.getClientId();
            message.timestamp = InMemoryCloud.nextTimestamp();
            record.messages.add(message);
            for (String member : record.members) {
                if (!member.equals(client.getClientId())) {
                    receivers.add(member);
                }
            }
        }
        InMemoryCloud.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(null);
                }
                // Delivery reaches only members whose client is open in this process right now.
                // Unlike LeanCloud, members who are offline get no later push and see the message
                // only through queryMessages.
                for (String member : receivers) {
                    AVIMClient receiver = AVIMClient.openClient(member);
                    if (receiver != null) {
                        AVIMMessageManager.dispatch(message, receiver.getConversation(record.id), receiver);
                    }
                }
            }
        });
    }

    public void queryMessages(final AVIMMessagesQueryCallback callback) {
        final List<AVIMMessage> latest;
        synchronized (InMemoryCloud.LOCK) {
            int size = record.messages.size();
            latest = new ArrayList<>(record.messages.subList(Math.max(0, size - 20), size));
        }
        InMemoryCloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(latest, null);
            }
        });
    }
}
