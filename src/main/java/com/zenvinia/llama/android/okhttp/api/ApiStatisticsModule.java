/*
 * Posts playback and share events to the /statistics endpoints. Each method builds its request
 * object into a map and sends it with POST, and expects no typed reply, since both callback type
 * parameters are Void.
 */
package com.zenvinia.llama.android.okhttp.api;

import android.content.Context;

import com.priviren.llama.android.bean.statistics.request.StatisticsShareSuccessRequest;
import com.priviren.llama.android.bean.statistics.request.StatisticsVideoStartRequest;
import com.zenvinia.llama.android.okhttp.util.LLamaHttpUtil;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

public class ApiStatisticsModule {

    public static void reportVideoStart(Context context, StatisticsVideoStartRequest request, LLamaNormalCallback<Void, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/statistics/play", LLamaHttpUtil.RequestType.POST, callback);
    }

    /**
     * Same shape as reportVideoStart; only the path and the request type differ.
     */
    public static void reportShareSuccess(Context context, StatisticsShareSuccessRequest request, LLamaNormalCallback<Void, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/statistics/share", LLamaHttpUtil.RequestType.POST, callback);
    }
}
