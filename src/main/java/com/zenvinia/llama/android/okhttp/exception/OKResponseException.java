/*
 * Checked exception whose getMessage returns the same fixed text for every instance.
 */
package com.zenvinia.llama.android.okhttp.exception;

public class OKResponseException extends Exception {
	private static final String MESSAGE = "okhttp 响应失败";
	@Override
	public String getMessage() {
		return MESSAGE;
	}
	
}
