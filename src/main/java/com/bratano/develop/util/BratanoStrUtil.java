package com.bratano.develop.util;

/**
 * 字符串工具
 */
public class BratanoStrUtil {

	/**
	 * 是否为空：null、空串或只含空白都算空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
