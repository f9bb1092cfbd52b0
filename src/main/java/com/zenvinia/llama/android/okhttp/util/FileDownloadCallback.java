/*
 * onResponse, given the saved file path, is a no-op unless overridden; subclasses must implement
 * onProgress.
 */
package com.zenvinia.llama.android.okhttp.util;

public abstract class FileDownloadCallback implements ResultCallBack {

	@Override
	public void onResponse(String result) {

	}

	public abstract void onProgress(int readCount,long bytesDone,long totalBytes);
	
}
