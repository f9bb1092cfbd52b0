package com.bratano.develop.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 以文件名 + 键读写 SharedPreferences 中的字符串
 */
public class BratanoSharedPreferenceUtil {

	/**
	 * 保存；值按 String.valueOf 存，null 存为 "null"
	 */
	public static void setSharedPreferences(Context context, String name, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		sp.edit().putString(key, String.valueOf(value)).commit();
	}

	/**
	 * 保存布尔值，存为 "true" / "false"，以字符串读出
	 */
	public static void setSharedPreferences(Context context, String name, String key, boolean value) {
		setSharedPreferences(context, name, key, String.valueOf(value));
	}

	/**
	 * 读取；没有存过时返回空串
	 */
	public static String getSharedPreferences(Context context, String name, String key) {
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	/**
	 * 清空该文件的所有键
	 */
	public static void clearSharedPreferences(Context context, String name) {
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		sp.edit().clear().commit();
	}
}
