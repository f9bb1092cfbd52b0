/*
 * Wraps script-related server endpoints, all under /play, in static methods of one shape. Each
 * turns a typed request object into a map with build() and hands it, a fixed path and the POST
 * type to LLamaHttpUtil.requestWithMap. Nothing is kept between calls. Each method returns void,
 * and any reply reaches the caller only through the supplied callback, whose type parameters carry
 * the expected response type. The Context is passed through unchanged.
 */
package com.zenvinia.llama.android.okhttp.api;

import android.content.Context;

import com.priviren.llama.android.bean.http.global.CommentPagePOD;
import com.priviren.llama.android.bean.http.global.FinishedPlayList;
import com.priviren.llama.android.bean.http.global.FinishedPlayPOD;
import com.priviren.llama.android.bean.http.global.PlayPOD;
import com.priviren.llama.android.bean.http.global.UnfinishedPlayList;
import com.priviren.llama.android.bean.script.reqquest.ScriptApplyScriptRequest;
import com.priviren.llama.android.bean.script.reqquest.ScriptChooseUserAndThenPayRequest;
import com.priviren.llama.android.bean.script.reqquest.ScriptCommentScriptRequest;
import com.priviren.llama.android.bean.script.reqquest.ScriptCreateScriptRequest;
import com.priviren.llama.android.bean.script.reqquest.ScriptFindScriptDetailRequest;
import com.priviren.llama.android.bean.script.reqquest.ScriptGetScriptInfoRequest;
import com.priviren.llama.android.bean.script.reqquest.ScriptGetShareScriptInfoRequest;
import com.priviren.llama.android.bean.script.reqquest.ScriptListCommentRequest;
import com.priviren.llama.android.bean.script.reqquest.ScriptListHallDataRequest;
import com.priviren.llama.android.bean.script.reqquest.ScriptListScriptCompleteRequest;
import com.priviren.llama.android.bean.script.reqquest.ScriptListUnfinishedScriptRequest;
import com.priviren.llama.android.bean.script.reqquest.ScriptPriseUserHallRequest;
import com.priviren.llama.android.bean.script.reqquest.ScriptPublishScriptRequest;
import com.priviren.llama.android.bean.script.reqquest.ScriptReportScriptRequest;
import com.priviren.llama.android.bean.script.reqquest.ScriptUploadScriptVideoRequest;
import com.priviren.llama.android.bean.script.response.ScriptChooseUserAndThenPayResponse;
import com.priviren.llama.android.bean.script.response.ScriptCommentScriptResponse;
import com.priviren.llama.android.bean.script.response.ScriptCreateScriptResponse;
import com.priviren.llama.android.bean.script.response.ScriptGetShareScriptInfoResponseList;
import com.priviren.llama.android.bean.script.response.ScriptListWhoPriseResponse;
import com.priviren.llama.android.bean.script.response.ScriptPublishScriptResponse;
import com.priviren.llama.android.bean.script.response.ShareScriptResponse;
import com.zenvinia.llama.android.okhttp.util.LLamaHttpUtil;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

/**
 * Adding an endpoint here means adding another method of the same shape: build the request, post
 * it to one path and hand the callback through.
 */
public class ApiScriptModule {

    /**
     * The path is /play/createPlay, not a publish path, while the callback expects a
     * ScriptPublishScriptResponse.
     */
    public static void publishScript(Context context, ScriptPublishScriptRequest request, LLamaNormalCallback<ScriptPublishScriptResponse, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/play/createPlay", LLamaHttpUtil.RequestType.POST, callback);
    }

    /**
     * Uses the script-creation request and response types against /play/getMyOrders.
     * ApiUserModule.listOrdersForUser posts to the same path with another request type and expects
     * UnfinishedPlayList, so a change to that endpoint affects both wrappers.
     */
    public static void getMyOrders(Context context, ScriptCreateScriptRequest request, LLamaNormalCallback<ScriptCreateScriptResponse, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/play/getMyOrders", LLamaHttpUtil.RequestType.POST, callback);
    }

    /**
     * Both callback type parameters are Void, so no response object of a concrete type is expected
     * from /play/applyPlay.
     */
    public static void applyScript(Context context, ScriptApplyScriptRequest request, LLamaNormalCallback<Void, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/play/applyPlay", LLamaHttpUtil.RequestType.POST, callback);
    }

    public static void getScriptDetails(Context context, ScriptFindScriptDetailRequest request, LLamaNormalCallback<PlayPOD, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/play/getPlayDetails", LLamaHttpUtil.RequestType.POST, callback);
    }

    public static void listUnfinishedScripts(Context context, ScriptListUnfinishedScriptRequest request, LLamaNormalCallback<UnfinishedPlayList, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/play/getUnfinishedPlayList", LLamaHttpUtil.RequestType.POST, callback);
    }

    public static void chooseUserAndPay(Context context, ScriptChooseUserAndThenPayRequest request, LLamaNormalCallback<ScriptChooseUserAndThenPayResponse, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/play/chooseAndPay", LLamaHttpUtil.RequestType.POST, callback);
    }

    /**
     * Takes the hall-data request type rather than one named for finished lists, and posts it to
     * getFinishedPlayList.
     */
    public static void listFinishedScripts(Context context, ScriptListHallDataRequest request, LLamaNormalCallback<FinishedPlayList, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/play/getFinishedPlayList", LLamaHttpUtil.RequestType.POST, callback);
    }

    public static void commentScript(Context context, ScriptCommentScriptRequest request, LLamaNormalCallback<ScriptCommentScriptResponse, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/play/addComment", LLamaHttpUtil.RequestType.POST, callback);
    }

    public static void uploadScriptVideo(Context context, ScriptUploadScriptVideoRequest request, LLamaNormalCallback<Void, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/play/uploadVideo", LLamaHttpUtil.RequestType.POST, callback);
    }

    /**
     * Pairs with listScriptPrisers, which reads /play/getZanList. The reply here is typed
     * ShareScriptResponse.
     */
    public static void priseScript(Context context, ScriptPriseUserHallRequest request, LLamaNormalCallback<ShareScriptResponse, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/play/zan", LLamaHttpUtil.RequestType.POST, callback);
    }

    public static void listComments(Context context, ScriptListCommentRequest request, LLamaNormalCallback<CommentPagePOD, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/play/getComments", LLamaHttpUtil.RequestType.POST, callback);
    }

    /**
     * Expects FinishedPlayList, the same type as listFinishedScripts, so a change to that model
     * affects both calls.
     */
    public static void listScriptsByUser(Context context, ScriptListScriptCompleteRequest request, LLamaNormalCallback<FinishedPlayList, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/play/getPlayByUser", LLamaHttpUtil.RequestType.POST, callback);
    }

    /**
     * Reuses ScriptApplyScriptRequest, the request type applyScript sends, so both endpoints
     * receive whatever fields that request builds.
     */
    public static void listScriptPrisers(Context context, ScriptApplyScriptRequest request, LLamaNormalCallback<ScriptListWhoPriseResponse, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/play/getZanList", LLamaHttpUtil.RequestType.POST, callback);
    }

    public static void getFinishedScript(Context context, ScriptGetScriptInfoRequest request, LLamaNormalCallback<FinishedPlayPOD, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/play/getFinishedPlay", LLamaHttpUtil.RequestType.POST, callback);
    }

    public static void reportScript(Context context, ScriptReportScriptRequest request, LLamaNormalCallback<Void, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/play/reportPlay", LLamaHttpUtil.RequestType.POST, callback);
    }

    /**
     * Unlike the other methods in this class, the response type sits in the callback's second type
     * parameter and the first is Void. How LLamaHttpUtil treats that slot decides how the reply is
     * delivered.
     */
    public static void getShareScriptInfo(Context context, ScriptGetShareScriptInfoRequest request, LLamaNormalCallback<Void, ScriptGetShareScriptInfoResponseList> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/play/getShareInfo", LLamaHttpUtil.RequestType.POST, callback);
    }
}
