// Stand-in for LeanCloud's com.avos.avoscloud.im.v2.AVIMClient: one client per id in this process;
// open, conversation query and creation work against the in-memory conversations (InMemoryCloud).
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVIMClient {
    private static final Map<String, AVIMClient> clients = new HashMap<>();

    private final String clientId;
    private final Map<String, AVIMConversation> conversations = new HashMap<>();
    volatile boolean opened;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        AVIMClient client = clients.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            clients.put(clientId, client);
        }
        return client;
    }

    static synchronized AVIMClient openClient(String clientId) {
        AVIMClient client = clients.get(clientId);
        return client != null && client.opened ? client : null;
    }

    public String getClientId() {
        return clientId;
    }

    public void open(final AVIMClientCallback callback) {
        // Unlike LeanCloud, opening contacts no server and always succeeds; it only marks the
        // client open for this process's in-memory conversations.
        opened = true;
        InMemoryCloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(AVIMClient.this, null);
            }
        });
    }

    public AVIMConversationQuery getQuery() {
        return new AVIMConversationQuery(this);
    }

    /** This client's view of a conversation (the same object for the same id). */
    public AVIMConversation getConversation(String conversationId) {
        synchronized (conversations) {
            AVIMConversation conversation = conversations.get(conversationId);
            if (conversation == null) {
                InMemoryCloud.Record record = InMemoryCloud.find(conversationId);
                if (record == null) {
                    return null;
                }
                conversation = new AVIMConversation(this, record);
                conversations.put(conversationId, conversation);
            }
            return conversation;
        }
    }

    /** Creates a conversation of the given members, this client always among them. */
    public void createConversation(List<String> members, String name, Map<String, Object> attributes,
                                   boolean isTransient, final AVIMConversationCreatedCallback callback) {
        if (!opened) {
            InMemoryCloud.post(new Runnable() {
                @Override
                public void run() {
                    callback.done(null, notOpen());
                }
            });
            return;
        }
        List<String> all = new ArrayList<>(members);
        if (!all.contains(clientId)) {
            all.add(clientId);
        }
        final AVIMConversation conversation = getConversation(InMemoryCloud.create(all, name, attributes).id);
        InMemoryCloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(conversation, null);
            }
        });
    }

    AVIMException notOpen() {
        return new AVIMException(4111, "client " + clientId + " is not open");
    }
}
