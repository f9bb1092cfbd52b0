/*
 * Adapts OkHttpUtil.OKHttpResultCallBack so a subclass need only implement onSuccess; onFailure,
 * onProgress and onCanceled default to doing nothing.
 */
package com.zenvinia.llama.android.okhttp.callback;

import com.zenvinia.llama.android.okhttp.util.OkHttpUtil;

public abstract class LLamaOkHttpCallback<T> implements OkHttpUtil.OKHttpResultCallBack{


    @Override
    public void onFailure(Exception e) {

    }

    @Override
    public abstract void onSuccess(String response);

    @Override
    public void onProgress(int readCount, long bytesDone, long totalBytes) {

    }

    @Override
    public void onCanceled() {

    }


}
