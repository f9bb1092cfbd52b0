// Stand-in for LeanCloud's com.avos.avoscloud.im.v2.AVIMConversationQuery: finds in-memory
// conversations by exact member set and by attribute values ("attr." prefix optional).
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AVIMConversationQuery {
    private final AVIMClient client;
    private Set<String> members;
    private final Map<String, Object> equals = new LinkedHashMap<>();

    AVIMConversationQuery(AVIMClient client) {
        this.client = client;
    }

    /** Conversations whose members are exactly these (plus this client when includeSelf). */
    public AVIMConversationQuery withMembers(List<String> peerIds, boolean includeSelf) {
        members = new HashSet<>(peerIds);
        if (includeSelf) {
            members.add(client.getClientId());
        }
        return this;
    }

    public AVIMConversationQuery whereEqualTo(String key, Object value) {
        equals.put(key.startsWith("attr.") ? key.substring(5) : key, value);
        return this;
    }

    /**
     * Answered from this process's in-memory conversations, not from LeanCloud's server; a client
     * that is not open gets an error instead.
     */
    public void findInBackground(final AVIMConversationQueryCallback callback) {
        if (!client.opened) {
            InMemoryCloud.post(new Runnable() {
                @Override
                public void run() {
                    callback.done(null, client.notOpen());
                }
            });
            return;
        }
        final List<AVIMConversation> found = new ArrayList<>();
        synchronized (InMemoryCloud.LOCK) {
            for (InMemoryCloud.Record record : InMemoryCloud.conversations) {
                if (matches(record)) {
                    found.add(client.getConversation(record.id));
                }
            }
        }
        InMemoryCloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(found, null);
            }
        });
    }

    private boolean matches(InMemoryCloud.Record record) {
        if (members != null && !members.equals(new HashSet<>(record.members))) {
            return false;
        }
        for (Map.Entry<String, Object> condition : equals.entrySet()) {
            Object actual = "name".equals(condition.getKey()) ? record.name : record.attributes.get(condition.getKey());
            if (!same(actual, condition.getValue())) {
                return false;
            }
        }
        return true;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }
}
