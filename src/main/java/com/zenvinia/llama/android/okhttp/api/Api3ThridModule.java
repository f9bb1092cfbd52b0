/*
 * Requests an upload token by POSTing type "1" to the upload-token path. The callback receives a
 * QiniuImageUploadResponse whose token and storage URL the recorder uses for its upload.
 */
package com.zenvinia.llama.android.okhttp.api;

import android.content.Context;

import com.priviren.llama.android.bean.global.Constant;
import com.priviren.llama.android.bean.third.response.QiniuImageUploadResponse;
import com.zenvinia.llama.android.okhttp.param.LLamaHttpParams;
import com.zenvinia.llama.android.okhttp.util.LLamaHttpUtil;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

/**
 * Third-party services: a one-off upload token and key for the image store.
 */
public class Api3ThridModule {

    public static void getQiniuUploadToken(Context context, LLamaNormalCallback<QiniuImageUploadResponse, Void> callback) {
        LLamaHttpParams params = new LLamaHttpParams();
        params.put("type", "1");
        LLamaHttpUtil.requestWithParams(context, Constant.PATH_3THIRD_UPLOAD_TOKEN, params, LLamaHttpUtil.RequestType.POST, callback);
    }

    /**
     * An alias that sends exactly the same request; the video recorder calls this name.
     */
    public static void getUploadToken(Context context, LLamaNormalCallback<QiniuImageUploadResponse, Void> callback) {
        getQiniuUploadToken(context, callback);
    }
}
