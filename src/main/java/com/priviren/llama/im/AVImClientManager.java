/*
 * Keeps one process-wide manager for a LeanCloud AVIMClient keyed by the user id. Each getInstance
 * call re-reads the user id into the static clientId, so open, which must run before getClient
 * returns non-null, binds the client to whichever id was read last.
 */
package com.priviren.llama.im;

import android.content.Context;
import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.priviren.llama.android.util.GlobalUtil;

/**
 * Desc：leancloud 的AVIMClient管理类，本项目中使用userId来初始化 AVIMClient实例。
 */

public class AVImClientManager {
  private static AVImClientManager instance = null;
  private AVIMClient client;
  private static String clientId;

  /** 取单例 AVImClientManager */
  public static synchronized AVImClientManager getInstance(Context context) {
    clientId = GlobalUtil.getUserId(context);
    if (null == instance) {
      instance = new AVImClientManager();
    }
    return instance;
  }

  public void open(AVIMClientCallback callback) {
    // The client is fetched for the clientId held at call time, so open uses the id read by the
    // latest getInstance.
    client = AVIMClient.getInstance(clientId);
    client.open(callback);
  }

  public AVIMClient getClient() {
    return client;
  }

  private AVImClientManager() {}

  /** 返回本地账号id，为空时抛出异常 */
  public String getClientId() {
    if (TextUtils.isEmpty(clientId)) {
      throw new IllegalStateException("Please call AVImClientManager.open first");
    }
    return clientId;
  }
}
