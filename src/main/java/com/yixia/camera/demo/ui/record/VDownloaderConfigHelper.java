/*
 * Holds mutable static settings for download notifications: the icon, title, text and target
 * class, plus an authority string and a package name. The title, text and class start out null
 * until code elsewhere assigns them.
 */
package com.yixia.camera.demo.ui.record;

import com.priviren.llama.R;

public final class VDownloaderConfigHelper {
	/**
	 * notification icon
	 */
	public static int NOTIFICATION_ICON = R.drawable.icon_llama;

	/**
	 * notification title
	 */
	public static String NOTIFICATION_CONTENT_TITLE;

	/**
	 * notification message 
	 */
	public static String NOTIFICATION_CONTENT_TEXT;
	
	/**
	 * notification target class
	 */
	public static Class<?> NOTIFICATION_CLASS;
	
	public static String AUTHORITY = "com.yixia.videoeditor.vdownloader";
	
	public static String PACKAGE_NAME = "com.yixia.videoeditor";
}
