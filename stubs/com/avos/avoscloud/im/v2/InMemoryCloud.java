// Part of the stand-in for LeanCloud's IM (com.avos.avoscloud.im.v2): the conversations and their
// messages, held in memory for every client of this process. Answers go to the main thread.
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

final class InMemoryCloud {
    static final Object LOCK = new Object();
    static final List<Record> conversations = new ArrayList<>();
    private static long lastTimestamp;
    private static int nextId;

    static final class Record {
        final String id;
        final List<String> members;
        final String name;
        final Map<String, Object> attributes;
        final List<AVIMMessage> messages = new ArrayList<>();

        Record(String id, List<String> members, String name, Map<String, Object> attributes) {
            this.id = id;
            this.members = members;
            this.name = name;
            this.attributes = attributes;
        }
    }

    static Record create(List<String> members, String name, Map<String, Object> attributes) {
        synchronized (LOCK) {
            // Conversation ids here are a counter in 24 hex digits, so the first is 23 zeros then
            // 1. LeanCloud's server assigns them instead.
            Record record = new Record(String.format("%024x", ++nextId), new ArrayList<>(new LinkedHashSet<>(members)),
                    name, attributes == null ? new HashMap<String, Object>() : new HashMap<>(attributes));
            conversations.add(record);
            return record;
        }
    }

    static Record find(String conversationId) {
        synchronized (LOCK) {
            for (Record record : conversations) {
                if (record.id.equals(conversationId)) {
                    return record;
                }
            }
            return null;
        }
    }

    static long nextTimestamp() {
        synchronized (LOCK) {
            lastTimestamp = Math.max(System.currentTimeMillis(), lastTimestamp + 1);
            return lastTimestamp;
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
