/*
 * Each method builds its parameters and hands them, with the endpoint path and its typed callback,
 * to LLamaHttpUtil. The result or failure arrives only through that callback, never as a return
 * value.
 */
package com.zenvinia.llama.android.okhttp.api;

import android.content.Context;

import com.priviren.llama.android.bean.global.Constant;
import com.priviren.llama.android.bean.http.message.response.TokenResponse;
import com.priviren.llama.android.bean.login.request.GetRegisterSMSVerifyCodeRequest;
import com.priviren.llama.android.bean.user.request.UpdatePasswordRequest;
import com.zenvinia.llama.android.okhttp.param.LLamaHttpParams;
import com.zenvinia.llama.android.okhttp.util.LLamaHttpUtil;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

/**
 * Static wrappers for the login endpoints, all sent as POST.
 */
public class ApiLoginModule {

    public static void getRegisterSmsVerifyCode(Context context, GetRegisterSMSVerifyCodeRequest request, LLamaNormalCallback<TokenResponse, Void> callback) {
        // The request object's build() output is passed as the map of parameters to send.
        LLamaHttpUtil.requestWithMap(context, request.build(), Constant.PATH_LOGIN_REGISTER_GET_VERIFY_CODE, LLamaHttpUtil.RequestType.POST, callback);
    }

    /**
     * Resets the password of the given mobile with the SMS code sent to it.
     */
    public static void updatePassword(Context context, UpdatePasswordRequest.Builder requestBuilder, LLamaNormalCallback<Void, Void> callback) {
        // The builder is built once here; its getters map to the wire names, for example phone to
        // "mobile" and passwordNew to "newPwd".
        UpdatePasswordRequest request = requestBuilder.build();
        LLamaHttpParams params = new LLamaHttpParams();
        params.put("mobile", request.getPhone());
        params.put("smsCode", request.getSmsCode());
        params.put("newPwd", request.getPasswordNew());
        LLamaHttpUtil.requestWithParams(context, Constant.PATH_LOGIN_UPDATE_PWD, params, LLamaHttpUtil.RequestType.POST, callback);
    }
}
