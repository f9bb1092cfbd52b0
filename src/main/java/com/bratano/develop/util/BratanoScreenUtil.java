package com.bratano.develop.util;

import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 屏幕与尺寸工具
 */
public class BratanoScreenUtil {

	/**
	 * 把 listview 的高设为给定像素值
	 */
	public static void setHeightNumber(ListView lv, int height) {
		ViewGroup.LayoutParams params = lv.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		} else {
			params.height = height;
		}
		lv.setLayoutParams(params);
	}
}
