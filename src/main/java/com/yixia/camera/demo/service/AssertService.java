package com.yixia.camera.demo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.yixia.weibo.sdk.VCamera;

import java.io.File;

/**
 * Started by the application once the recorder SDK has its cache path: prepares that folder off the
 * main thread, then stops.
 */
public class AssertService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String path = VCamera.getVideoCachePath();
				if (!TextUtils.isEmpty(path)) {
					new File(path).mkdirs();
				}
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}
}
