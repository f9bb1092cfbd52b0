/*
 * Turns the download thread's messages into UI on the main looper, reading the context and the apk
 * file from the DownloadApk it was built with. Message codes other than -1 and 1 are ignored.
 */
package com.yixia.weibo.sdk.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.yixia.camera.demo.ui.record.VDownloaderConfigHelper;

/**
 * Handles the download thread's messages on the main thread: -1 shows the error text, 1 shows the
 * progress (arg1, in percent) as a notification; at 100 the notification opens the downloaded apk.
 */
final class DownloadHandler extends Handler {
	/**
	 * One fixed id makes each progress message replace the same notification instead of adding
	 * another.
	 */
	private static final int NOTIFICATION_ID = 0x7a1;
	private final DownloadApk downloader;

	DownloadHandler(DownloadApk downloader) {
		// Bound to the main looper so that messages sent from the download thread are handled on
		// the UI thread.
		super(Looper.getMainLooper());
		this.downloader = downloader;
	}

	@Override
	public void handleMessage(Message msg) {
		Context context = downloader.context;
		switch (msg.what) {
		case -1:
			Toast.makeText(context, String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
			break;
		case 1:
			Notification.Builder builder = new Notification.Builder(context)
					.setSmallIcon(VDownloaderConfigHelper.NOTIFICATION_ICON)
					.setContentTitle(VDownloaderConfigHelper.NOTIFICATION_CONTENT_TITLE)
					.setContentText(VDownloaderConfigHelper.NOTIFICATION_CONTENT_TEXT)
					.setProgress(100, msg.arg1, false);
			// The install intent is attached only at 100 or more with a known file; setProgress(0,
			// 0, false) then removes the bar, and auto-cancel dismisses the notification when it
			// is tapped. Example: arg1 57 shows a bar at 57 of 100.
			if (msg.arg1 >= 100 && downloader.apkFile != null) {
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(downloader.apkFile), "application/vnd.android.package-archive");
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				builder.setProgress(0, 0, false).setAutoCancel(true)
						.setContentIntent(PendingIntent.getActivity(context, 0, install, PendingIntent.FLAG_IMMUTABLE));
			}
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.notify(NOTIFICATION_ID, builder.build());
			break;
		}
	}
}
