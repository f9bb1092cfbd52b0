/*
 * Handles the broadcast fired when a chat notification is tapped. With no IM client held by the
 * leancloud-package manager it opens the login screen; otherwise it opens the chat screen when the
 * intent carries a conversation id, and does nothing when that id is empty.
 */
package com.priviren.llama.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.priviren.llama.activity.login.LoginActivity;
import com.priviren.llama.activity.message.detail.ChatDetailActivity;
import com.priviren.llama.global.Constants;

/**
 * Desc：收到系统通知栏消息之后，调度跳转
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    if (null == com.priviren.llama.activity.message.leancloud.AVImClientManager.getInstance().getClient()) {
      openLogin(context);
    } else {
      String conversationId = intent.getStringExtra(Constants.CONVERSATION_ID);
      if (!TextUtils.isEmpty(conversationId)) {
        openChat(context, intent);
      }
    }
  }

  private void openLogin(Context context) {
    Intent intent = new Intent(context, LoginActivity.class);
    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a receiver's context
    // rather than from an activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  private void openChat(Context context, Intent intent) {
    Intent intentChat = new Intent(context, ChatDetailActivity.class);
    // The same flag is needed here for the same reason, since the chat screen is also launched
    // from the receiver.
    intentChat.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Only MEMBER_ID is passed to the chat screen, as its peer. The conversation id serves just
    // as the gate above.
    intentChat.putExtra(ChatDetailActivity.EXTRA_RECVER_CLIENT_IDS, new String[]{intent.getStringExtra(Constants.MEMBER_ID)});
    context.startActivity(intentChat);
  }
}
