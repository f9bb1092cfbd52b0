/*
 * Covers account endpoints: profile reads and updates, password and mobile changes, third-party
 * account binding, follow lists, payout account and withdrawal, trade history and contact
 * matching. Three transport helpers are used. requestWithMap sends requests that build into a map,
 * requestWithParams serves calls that send no field or one named field, and request serves the
 * single call that passes no request data. Every call is POST, no state is kept, and results
 * return only through the callback. Most paths are string literals, but four come from Constant.
 */
package com.zenvinia.llama.android.okhttp.api;

import android.content.Context;

import com.priviren.llama.android.bean.global.Constant;
import com.priviren.llama.android.bean.http.global.UnfinishedPlayList;
import com.priviren.llama.android.bean.http.message.request.FocusUserRequest;
import com.priviren.llama.android.bean.http.message.request.GetUserInfoRequest;
import com.priviren.llama.android.bean.http.message.response.FollowStatusResponse;
import com.priviren.llama.android.bean.http.message.response.UserCenterPOD;
import com.priviren.llama.android.bean.http.message.response.UserCenterSelfResponse;
import com.priviren.llama.android.bean.user.request.GetPasswordModifyVerifyCodeRequest;
import com.priviren.llama.android.bean.user.request.UpdateUserInfoRequest;
import com.priviren.llama.android.bean.user.request.UploadAddressBookToMatchUserRequest;
import com.priviren.llama.android.bean.user.request.UserBindPhoneRequest;
import com.priviren.llama.android.bean.user.request.UserBindQQRequest;
import com.priviren.llama.android.bean.user.request.UserBindWeiboRequest;
import com.priviren.llama.android.bean.user.request.UserBindWeixinRequest;
import com.priviren.llama.android.bean.user.request.UserChangeMobileStepOneRequest;
import com.priviren.llama.android.bean.user.request.UserChangeMobileStepTwoRequest;
import com.priviren.llama.android.bean.user.request.UserListFocusRequest;
import com.priviren.llama.android.bean.user.request.UserListTradeRequest;
import com.priviren.llama.android.bean.user.request.UserListUserInfoRequest;
import com.priviren.llama.android.bean.user.request.UserUpdateAlipayAccountRequest;
import com.priviren.llama.android.bean.user.request.UserUpdatePasswordRequest;
import com.priviren.llama.android.bean.user.request.UserUpdateUserInfoBatchRequest;
import com.priviren.llama.android.bean.user.request.UserWithdrawToAlipayRequest;
import com.priviren.llama.android.bean.user.response.UploadAddressBookToMatchUserResponse;
import com.priviren.llama.android.bean.user.response.UserBindQQResponse;
import com.priviren.llama.android.bean.user.response.UserBindWeiboResponse;
import com.priviren.llama.android.bean.user.response.UserBindWeixinResponse;
import com.priviren.llama.android.bean.user.response.UserChangeMobileStepOneResponse;
import com.priviren.llama.android.bean.user.response.UserChangeMobileStepTwoResponse;
import com.priviren.llama.android.bean.user.response.UserListFocusResponse;
import com.priviren.llama.android.bean.user.response.UserListTradeResponse;
import com.priviren.llama.android.bean.user.response.UserListWeiboFocusResponse;
import com.priviren.llama.android.bean.user.response.UserUpdateUserInfoBatchResponse;
import com.priviren.llama.android.bean.user.response.UserWithdrawToAlipayResponse;
import com.zenvinia.llama.android.okhttp.param.LLamaHttpParams;
import com.zenvinia.llama.android.okhttp.util.LLamaHttpUtil;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

public class ApiUserModule {

    /**
     * Passes null params, so nothing in the request data names the user, unlike getUserInfo, which
     * sends an id.
     */
    public static void getSelfUserInfo(Context context, LLamaNormalCallback<UserCenterSelfResponse, Void> callback) {
        LLamaHttpUtil.requestWithParams(context, "/user/getUserInfo", null, LLamaHttpUtil.RequestType.POST, callback);
    }

    /**
     * Takes the builder rather than a built request and calls build() itself. The reply is typed
     * UserCenterSelfResponse, the same type getSelfUserInfo and updateAlipayAccount expect, so one
     * model describes the profile after each of them.
     */
    public static void updateUserInfo(Context context, UpdateUserInfoRequest.Builder requestBuilder, LLamaNormalCallback<UserCenterSelfResponse, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, requestBuilder.build(), Constant.PATH_USER_UPDATE_USER_INFO, LLamaHttpUtil.RequestType.POST, callback);
    }

    public static void changePassword(Context context, UserUpdatePasswordRequest request, LLamaNormalCallback<Void, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/user/changePwd", LLamaHttpUtil.RequestType.POST, callback);
    }

    /**
     * The request type is named for a verify code, yet the path is changePwdByMobile. Whatever
     * fields that request builds are what reach the endpoint.
     */
    public static void changePasswordByMobile(Context context, GetPasswordModifyVerifyCodeRequest request, LLamaNormalCallback<Void, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/user/changePwdByMobile", LLamaHttpUtil.RequestType.POST, callback);
    }

    /**
     * The three bind methods differ only in path and in request and response types, and each bind
     * reply has its own response class.
     */
    public static void bindQQ(Context context, UserBindQQRequest request, LLamaNormalCallback<UserBindQQResponse, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/user/bindQQ", LLamaHttpUtil.RequestType.POST, callback);
    }

    public static void bindWeibo(Context context, UserBindWeiboRequest request, LLamaNormalCallback<UserBindWeiboResponse, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/user/bindWeibo", LLamaHttpUtil.RequestType.POST, callback);
    }

    public static void bindWeixin(Context context, UserBindWeixinRequest request, LLamaNormalCallback<UserBindWeixinResponse, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/user/bindWeixin", LLamaHttpUtil.RequestType.POST, callback);
    }

    public static void bindPhone(Context context, UserBindPhoneRequest request, LLamaNormalCallback<Void, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/user/bindMobile", LLamaHttpUtil.RequestType.POST, callback);
    }

    /**
     * This is the only method here that uses LLamaHttpUtil.request, so no map or params object is
     * passed with it.
     */
    public static void getCurrentSms(Context context, LLamaNormalCallback<Void, Void> callback) {
        LLamaHttpUtil.request(context, "/user/getCurrentSms", LLamaHttpUtil.RequestType.POST, callback);
    }

    /**
     * Step one and step two hit separate paths, and nothing in this class carries data between
     * them. Any value from the step-one reply that step two uses must be passed on by the caller
     * through UserChangeMobileStepTwoRequest.
     */
    public static void changeMobileStepOne(Context context, UserChangeMobileStepOneRequest request, LLamaNormalCallback<UserChangeMobileStepOneResponse, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/user/changeMobileStep1", LLamaHttpUtil.RequestType.POST, callback);
    }

    public static void changeMobileStepTwo(Context context, UserChangeMobileStepTwoRequest request, LLamaNormalCallback<UserChangeMobileStepTwoResponse, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/user/changeMobileStep2", LLamaHttpUtil.RequestType.POST, callback);
    }

    /**
     * Builds the request only to read its id, which is sent as the single parameter "id", and
     * other fields on the request are not sent. The path comes from Constant.
     */
    public static void getUserInfo(Context context, GetUserInfoRequest.Builder requestBuilder, LLamaNormalCallback<UserCenterPOD, Void> callback) {
        LLamaHttpParams params = new LLamaHttpParams();
        params.put("id", requestBuilder.build().getId());
        LLamaHttpUtil.requestWithParams(context, Constant.PATH_USER_GET_INFO_BY_ID, params, LLamaHttpUtil.RequestType.POST, callback);
    }

    public static void listFocusUsers(Context context, UserListFocusRequest request, LLamaNormalCallback<UserListFocusResponse, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/user/getLikeList", LLamaHttpUtil.RequestType.POST, callback);
    }

    /**
     * Updating the payout account replies with the full self-profile type, not a type of its own.
     */
    public static void updateAlipayAccount(Context context, UserUpdateAlipayAccountRequest request, LLamaNormalCallback<UserCenterSelfResponse, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/user/updateAlipay", LLamaHttpUtil.RequestType.POST, callback);
    }

    public static void withdrawToAlipay(Context context, UserWithdrawToAlipayRequest request, LLamaNormalCallback<UserWithdrawToAlipayResponse, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/user/withdrawToAlipay", LLamaHttpUtil.RequestType.POST, callback);
    }

    public static void listTrades(Context context, UserListTradeRequest request, LLamaNormalCallback<UserListTradeResponse, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/user/getTradeList", LLamaHttpUtil.RequestType.POST, callback);
    }

    /**
     * As in ApiScriptModule.getShareScriptInfo, the response type sits in the callback's second
     * type parameter and the first is Void.
     */
    public static void listSimpleUserInfo(Context context, UserUpdateUserInfoBatchRequest request, LLamaNormalCallback<Void, UserUpdateUserInfoBatchResponse> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/user/getSimpleUserBatch", LLamaHttpUtil.RequestType.POST, callback);
    }

    /**
     * Builds the request only to read its userId, which is sent as the single parameter "userId".
     * Follow and unfollow both expect FollowStatusResponse and differ only in their Constant path,
     * whose names sit under SCRIPT although the methods live in this user module.
     */
    public static void followUser(Context context, FocusUserRequest.Builder requestBuilder, LLamaNormalCallback<FollowStatusResponse, Void> callback) {
        LLamaHttpParams params = new LLamaHttpParams();
        params.put("userId", requestBuilder.build().getUserId());
        LLamaHttpUtil.requestWithParams(context, Constant.PATH_SCRIPT_FOLLOW_USER, params, LLamaHttpUtil.RequestType.POST, callback);
    }

    /**
     * Mirror of followUser. If the parameter key changes in one, change it in the other too.
     */
    public static void unfollowUser(Context context, FocusUserRequest.Builder requestBuilder, LLamaNormalCallback<FollowStatusResponse, Void> callback) {
        LLamaHttpParams params = new LLamaHttpParams();
        params.put("userId", requestBuilder.build().getUserId());
        LLamaHttpUtil.requestWithParams(context, Constant.PATH_SCRIPT_UNFOLLOW_USER, params, LLamaHttpUtil.RequestType.POST, callback);
    }

    /**
     * Posts to /play/getMyOrders, the same path as ApiScriptModule.getMyOrders, but with
     * UserListUserInfoRequest and an UnfinishedPlayList reply. The two wrappers describe one
     * endpoint with different types.
     */
    public static void listOrdersForUser(Context context, UserListUserInfoRequest request, LLamaNormalCallback<UnfinishedPlayList, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/play/getMyOrders", LLamaHttpUtil.RequestType.POST, callback);
    }

    /**
     * Whatever contact data the request builds is posted in one call, and this method does no
     * batching or splitting.
     */
    public static void matchContacts(Context context, UploadAddressBookToMatchUserRequest request, LLamaNormalCallback<UploadAddressBookToMatchUserResponse, Void> callback) {
        LLamaHttpUtil.requestWithMap(context, request.build(), "/user/contactMatch", LLamaHttpUtil.RequestType.POST, callback);
    }

    /**
     * Takes no request object and passes null params, like getSelfUserInfo.
     */
    public static void matchWeiboFriends(Context context, LLamaNormalCallback<UserListWeiboFocusResponse, Void> callback) {
        LLamaHttpUtil.requestWithParams(context, "/user/weiboMatch", null, LLamaHttpUtil.RequestType.POST, callback);
    }
}
