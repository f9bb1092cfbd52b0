/*
 * Application subclass that keeps a static instance and shared static values such as location,
 * city and the device IP read at startup. It keeps three activity lists. Each add method first
 * drops destroyed activities and then appends. Each exit method finishes the entries not already
 * finishing without removing them, so a list is only pruned on its next add.
 */
package com.priviren.llama;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

import com.yixia.camera.demo.VCameraDemoApplication;
import com.bratano.develop.util.BratanoSystemInfoUtil;

import java.util.LinkedList;
import java.util.List;

public class MainApplication extends VCameraDemoApplication {
	public static final String MAP_INTENT_FILTER = "com.qnvip.locationchange";
	public final String PREF_USERNAME = "username";
	// 当前用户nickname
	public static String currentUserNick = "";
	/**
	 * Set in onCreate; getInstance returns it.
	 */
	private static MainApplication instance;
	private Context context; // 上下文
	public static String ipAdddress = "127.0.0.1";

	public static boolean postionFlag = true; // 是否重新定位
	public static int activityFlag = 1;
	public static double mLongitude = 0.0;
	public static double mLatitude = 0.0;
	public static String districtId = "0";
	public static String netCity = "";
	public static String city = "\u5b81\u6ce2";
	public static String address = "";

	/**
	 * Destroyed activities are dropped from a list when the next activity is added to it.
	 */
	private List<Activity> mList = new LinkedList<Activity>();
	/**
	 * The same pruning rule holds here and for mListMain, where MainActivity adds itself.
	 */
	private List<Activity> mListOther = new LinkedList<Activity>();
	private List<Activity> mListMain = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		instance = this;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int wwidth = wm.getDefaultDisplay().getWidth();
		double rate = wwidth / 640;
		int height = (int) rate * 230;
		Log.i("test", "wwidth is " + wwidth + "  height is " + height);
		ipAdddress = BratanoSystemInfoUtil.getIpAddress(context, 1);

	}

	/**
	 * 获取MainApplication实例
	 */
	public static synchronized MainApplication getInstance() {
		if (instance == null) {
			instance = new MainApplication();
		}

		return instance;
	}

	// add Activity
	public void addActivity(Activity activity) {
		mList.removeIf(Activity::isDestroyed);
		mList.add(activity);
	}

	public void exit() {
		for (Activity activity : mList) {
			// Null entries and those already finishing are skipped, so finish is not called on
			// them again.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	@SuppressWarnings("rawtypes")
	// add Activity
	public void addActivityOther(Activity activity) {
		mListOther.removeIf(Activity::isDestroyed);
		mListOther.add(activity);
	}

	public void exitOther() {
		for (Activity activity : mListOther) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	@SuppressWarnings("rawtypes")
	// add Activity
	public void addActivityMain(Activity activity) {
		mListMain.removeIf(Activity::isDestroyed);
		mListMain.add(activity);
	}

	public void exitMain() {
		for (Activity activity : mListMain) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

}
