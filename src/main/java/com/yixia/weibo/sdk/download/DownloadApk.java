/*
 * Starts an APK download on a background DownloadThread. That thread records the target file in
 * apkFile and sends progress and error messages through handler.
 */
package com.yixia.weibo.sdk.download;

import android.content.Context;
import android.os.Handler;

import java.io.File;

public class DownloadApk {

	private static DownloadApk instance;

	Context context;

	File apkFile;
	

	public DownloadApk(Context context) {
		this.context = context;
	}

	public static DownloadApk getInstance(Context context) {
		// Lazily created singleton: the first caller's Context is kept, and contexts passed on
		// later calls are ignored.
		if (instance == null)
			instance = new DownloadApk(context);
		return instance;
	}
	

	/**
	 * 下载apk
	 * 
	 * @param url
	 */
	public void downloadApk(String url) {
		new DownloadThread(this, url).start();
	}

	Handler handler = new DownloadHandler(this );
}
