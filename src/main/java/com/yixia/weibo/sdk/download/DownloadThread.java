/*
 * Downloads a URL into a temporary .apk file on a background thread. It writes to /sdcard when a
 * card is present with enough free space, and otherwise to the default temp directory. Progress
 * reaches the downloader's handler as what=1 with the percentage in arg1. Each failure sends
 * what=-1 with a user-facing message in obj and ends the thread.
 */
package com.yixia.weibo.sdk.download;

import android.os.Message;
import android.util.Log;

import com.yixia.weibo.sdk.util.DeviceUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载文件线程.
 */
final class DownloadThread extends Thread {
	final DownloadApk downloader;
	
	private final String url;

	DownloadThread(DownloadApk downloader, String url) {
		this.downloader = downloader;
		this.url = url;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL playUrl = new URL(url);
			URLConnection conn = playUrl.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.connect();
			// URLConnection returns -1 here when the server sends no length, and the space checks
			// and percentages below use this value as is.
			int length = conn.getContentLength();
			is = conn.getInputStream();
			if (is == null)
				throw new RuntimeException("stream is null");
			// /sdcard is chosen only when its free space is strictly greater than the announced
			// length.
			if (DeviceUtils.checkIsHasSdcard() && DeviceUtils.freeSpaceOnSd() > length) {
				downloader.apkFile = File.createTempFile("YixiaVideoEditor", ".apk", new File("/sdcard/"));
			} else {
				try {
					downloader.apkFile = File.createTempFile("YixiaVideoEditor", ".apk");
				} catch (Exception e) {
					// When the temp file can't be created, the message names the likely cause: no
					// card, too little card space, or otherwise a full internal store.
					Message m = downloader.handler.obtainMessage();
					m.what = -1;
					if (!DeviceUtils.checkIsHasSdcard())
						m.obj = "请插入存储卡并点击继续";
					else if (DeviceUtils.freeSpaceOnSd() < length)
						m.obj = "请清理存储卡可用空间并点击继续";
					else
						m.obj = "请清理内部存储空间并点击继续";
					downloader.handler.sendMessage(m);
					return;
				}
				// getFreeSpace reports the free bytes of the partition holding the file; if that
				// is below the length, the empty file is deleted before reporting.
				if (downloader.apkFile.getFreeSpace() < length) {
					downloader.apkFile.delete();
					Message m = downloader.handler.obtainMessage();
					m.what = -1;
					m.obj = "存储空间不足，请清理存储";
					downloader.handler.sendMessage(m);
					return;
				}
			}
			// The file is removed when the JVM exits, so it lasts only for this process.
			downloader.apkFile.deleteOnExit();
			Log.w("saveFileName", downloader.apkFile.getAbsolutePath());
			fos = new FileOutputStream(downloader.apkFile);
			byte[] byteInfo = new byte[1024 * 10];
			long p = 0;
			int c = 0;
			int cache = 0;
			while ((c = is.read(byteInfo)) > 0) {
				fos.write(byteInfo, 0, c);
				p += c;
				// report progress only when the percentage grows
				if (cache == 0 || (int) (p * 100 / length) > cache) {
					cache = (int) (p * 100 / length);
					Message m = downloader.handler.obtainMessage();
					m.what = 1;
					m.arg1 = cache;
					downloader.handler.sendMessage(m);
				}
			}
			// On success the streams are closed here. The finally block closes them again, which
			// closeQuietly tolerates.
			is.close();
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			Message m = downloader.handler.obtainMessage();
			m.what = -1;
			m.obj = "下载失败，请检查网络并点击继续";
			downloader.handler.sendMessage(m);
		} finally {
			closeQuietly(is);
			closeQuietly(fos);
		}
	}

	/**
	 * Skips null and swallows any IOException from close.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
		}
	}
}
