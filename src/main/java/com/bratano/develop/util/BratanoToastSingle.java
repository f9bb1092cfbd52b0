package com.bratano.develop.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import java.util.HashMap;

/**
 * One Toast is cached per application Context, so repeated calls reuse and re-text that toast
 * instead of building a new one each time.
 */
public class BratanoToastSingle {
	private static HashMap<Context, Toast> toasts = new HashMap<Context, Toast>();

	/**
	 * 显示吐息
	 * 
	 * @param context
	 * @param content
	 * @param type
	 *            是否显示为长
	 */
	public static synchronized void showToast(Context context, String content, Boolean type) {
		context = context.getApplicationContext();
		Toast toast = toasts.get(context);
		// type picks the duration only when the toast for this context is first made; later calls
		// keep it. A null type throws on unboxing.
		if (toast == null) {
			if (type) {
				toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
			} else {
				toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
			}
			toasts.put(context, toast);
		}
		// Gravity and text are applied on every call, so a cached toast shows the new content,
		// centred.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setText(content);
		toast.show();
	}

	public static synchronized void showToast(Context context, int content, Boolean type) {
		context = context.getApplicationContext();
		Toast toast = toasts.get(context);
		if (toast == null) {
			if (type) {
				toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
			} else {
				toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
			}
			toasts.put(context, toast);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setText(context.getResources().getString(content));
		toast.show();
	}

	/**
	 * 显示吐息（id 与 ivId 暂未使用）
	 * 
	 * @param context
	 * @param content
	 * @param type
	 *            是否显示为长
	 */
	public static synchronized void showToast(Context context, int id, int ivId, String content, Boolean type) {
		context = context.getApplicationContext();
		Toast toast = toasts.get(context);
		if (toast == null) {
			if (type) {
				toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
			} else {
				toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
			}
			toasts.put(context, toast);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setText(content);
		toast.show();
	}
}
