package com.zenvinia.llama.android.okhttp.util;

/**
 * http 请求返回的监听
 */
public interface ResultCallBack {
    /**
     * 没有网络连接.
     */
    void noInternet();

    /**
     * 请求返回的内容
     * @param response response
     */
    void onResponse(String response);

    /**
     * 请求错误
     * @param e Exception
     */
    void onFailure(Exception e);
}
