package com.bratano.develop.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class BratanoDateUtil {

	/**
	 * 按格式取当前时间，如 "HH:mm:ss"
	 */
	public static String getCurrentDate(String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
	}
}
