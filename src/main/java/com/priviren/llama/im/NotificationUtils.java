/*
 * Posts chat notifications and keeps a static list of conversation ids marked active. register
 * adds an id at most once, unregister removes it, and isUnregistered reports whether an id is
 * absent, so callers can decide whether to notify. showNotification itself does not consult the
 * list.
 */
package com.priviren.llama.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.avos.avospush.notification.NotificationCompat;
import com.priviren.llama.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * 创建通知
 */

// 显示Android系统通知栏工具类
public class NotificationUtils {
  private static List<String> activeTags = new LinkedList<String>();

  public static void register(String conversationId) {
    // The contains check keeps each id in the list at most once, so a single unregister fully
    // removes it.
    if (!activeTags.contains(conversationId))
      activeTags.add(conversationId);
  }

  public static void unregister(String conversationId) {
    activeTags.remove(conversationId);
  }

  public static boolean isUnregistered(String conversationId) {
    return !activeTags.contains(conversationId);
  }

  public static void showNotification(Context ctx, String tickerText, String content,
      String soundName, Intent intent) {
    // Clearing the flags drops any the caller set on the intent before it is wrapped.
    intent.setFlags(0);
    int icon = R.drawable.icon_llama;
    // One random value serves as both the PendingIntent request code and the notification id, so
    // each notification gets its own entry and its own pending intent.
    int notificationId = (new Random()).nextInt();
    // A tap sends the intent as a broadcast rather than starting an activity, so the intent must
    // target a broadcast receiver.
    PendingIntent pend =
        PendingIntent.getBroadcast(ctx, notificationId, intent, 0);
    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(ctx).setSmallIcon(icon).setContentTitle(tickerText)
            .setAutoCancel(true).setContentIntent(pend).setDefaults(
                Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).setContentText(content);
    NotificationManager manager =
        (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification notification = builder.build();
    // A non-blank soundName replaces the default sound with an android.resource URI built from it;
    // a null or blank one keeps DEFAULT_SOUND.
    if (null != soundName && soundName.trim().length() > 0) {
      notification.sound = Uri.parse("android.resource://" +  soundName);
    }
    manager.notify(notificationId, notification);
  }
}
