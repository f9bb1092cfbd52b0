/*
 * Keeps one chat client for the whole process: open records the id and opens the AVIMClient for
 * it, and later callers read the client or id back through the shared instance.
 */
package com.priviren.llama.activity.message.leancloud;

import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

public class AVImClientManager {
    private static AVImClientManager instance;

    private AVImClientManager() {
    }

    public static synchronized AVImClientManager getInstance() {
        if (null == instance) {
            instance = new AVImClientManager();
        }
        return instance;
    }

    private AVIMClient client;
    private String clientId;

    /**
     * Must run before getClientId or getClient is used; the id is stored even if the open callback
     * later reports failure.
     */
    public void open(String clientId, AVIMClientCallback callback) {
        this.clientId = clientId;
        client = AVIMClient.getInstance(clientId);
        client.open(callback);
    }

    public AVIMClient getClient() {
        return client;
    }

    public String getClientId() {
        if (TextUtils.isEmpty(clientId)) {
            throw new IllegalStateException("Please call AVImClientManager.open first");
        }

        return clientId;
    }
}
