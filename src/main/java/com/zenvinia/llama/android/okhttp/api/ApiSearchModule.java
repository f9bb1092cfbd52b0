/*
 * Sends search requests through LLamaHttpUtil.requestWithParams as POST, with paths taken from
 * Constant rather than written inline. Results come back only through the callback.
 */
package com.zenvinia.llama.android.okhttp.api;

import android.content.Context;

import com.priviren.llama.android.bean.global.Constant;
import com.priviren.llama.android.bean.search.request.SearchResultRequest;
import com.priviren.llama.android.bean.search.response.SearchHotInfo;
import com.priviren.llama.android.bean.search.response.SearchResult;
import com.zenvinia.llama.android.okhttp.param.LLamaHttpParams;
import com.zenvinia.llama.android.okhttp.util.LLamaHttpUtil;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

public class ApiSearchModule {

    /**
     * Passes null params, so the hot-info request carries no fields.
     */
    public static void getHotSearchInfo(Context context, LLamaNormalCallback<SearchHotInfo, Void> callback) {
        LLamaHttpUtil.requestWithParams(context, Constant.PATH_SEARCH_HOT_INFO, null, LLamaHttpUtil.RequestType.POST, callback);
    }

    public static void searchByKeyword(Context context, SearchResultRequest.Builder requestBuilder, LLamaNormalCallback<SearchResult, Void> callback) {
        // The builder is built only to read the keyword, which is sent as the single parameter
        // "keyword". Any other field the request holds is not sent.
        LLamaHttpParams params = new LLamaHttpParams();
        params.put("keyword", requestBuilder.build().getKeyWord());
        LLamaHttpUtil.requestWithParams(context, Constant.PATH_SEARCH_SEARCH, params, LLamaHttpUtil.RequestType.POST, callback);
    }
}
