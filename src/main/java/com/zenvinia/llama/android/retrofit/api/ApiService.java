/*
 * Declares the server endpoints for Retrofit. Each method is a form-encoded POST whose relative
 * path is resolved against NetWork's baseUrl, and each reply is parsed by Fastjson into an
 * HttpResult envelope around the typed payload. The string constants hold field names, but the
 * annotations below repeat those names as literals instead of using them.
 */
package com.zenvinia.llama.android.retrofit.api;

import com.priviren.llama.android.bean.global.HttpResult;
import com.priviren.llama.android.bean.http.global.FinishedPlayList;
import com.priviren.llama.android.bean.http.message.response.TokenResponse;
import com.priviren.llama.android.bean.script.response.PriseUserHallResponse;
import com.priviren.llama.android.bean.script.response.ScriptGetShareScriptInfoResponse;
import com.priviren.llama.android.bean.script.response.ShareScriptResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiService {
    /**
     * Interface fields are implicitly public static final, so these are constants open to any
     * caller.
     */
    String playId = "playId";
    String userId = "userId";
    String payType = "payType";
    String content = "content";
    String fee = "fee";
    String image = "image";
    String secret = "secret";
    String invite = "invite";
    String commentSize = "commentSize";
    String type = "type";
    String pageNumber = "pageNumber";
    String pageSize = "pageSize";
    String videoThumb = "videoThumb";
    String key = "key";
    String oldPwd = "oldPwd";
    String newPwd = "newPwd";
    String smsCode = "smsCode";
    String mobile = "mobile";
    String pwd = "pwd";
    String newMobile = "newMobile";
    String changeToken = "changeToken";
    String contacts = "contacts";

    /**
     * With no leading slash the path is appended to baseUrl's path, giving baseUrl followed by
     * login/mobileLogin.
     */
    @POST( "login/mobileLogin" )
    @FormUrlEncoded
    Observable<HttpResult<TokenResponse>> loginByPhone(
            @Field( "mobile" ) String mobile
            , @Field( "pwd" ) String pwd
    );

    /**
     * Returns the same TokenResponse envelope type as the login and registration calls.
     */
    @POST( "login/getRegSmsCode" )
    @FormUrlEncoded
    Observable<HttpResult<TokenResponse>> getRegSmsCode( @Field( "mobile" ) String mobile );

    @POST( "login/mobileReg" )
    @FormUrlEncoded
    Observable<HttpResult<TokenResponse>> mobileReg(
            @Field( "mobile" ) String mobile
            , @Field( "pwd" ) String pwd
            , @Field( "smsCode" ) String smsCode
    );

    /**
     * Both paging values are written into the form as decimal text.
     */
    @POST( "play/getFinishedPlayList" )
    @FormUrlEncoded
    Observable<HttpResult<FinishedPlayList>> getFinishedPlayList(
            @Field( "pageNumber" )long pageNumber
            , @Field( "pageSize" ) long pageSize
    );

    @POST( "play/zan" )
    @FormUrlEncoded
    Observable<HttpResult<PriseUserHallResponse>> praise( @Field( "playId" ) String playId );

    /**
     * The data here is a JSON array, parsed as a list of ScriptGetShareScriptInfoResponse.
     */
    @POST( "play/getShareInfo" )
    @FormUrlEncoded
    Observable<HttpResult<List<ScriptGetShareScriptInfoResponse>>> getShareInfo(
            @Field( "playId" ) String playId
            , @Field( "type" ) String type
    );

    @POST( "statistics/share" )
    @FormUrlEncoded
    Observable<HttpResult<ShareScriptResponse>> recordShare( @Field( "playId" ) String playId );

    /**
     * Void payload: callers care only about the envelope's code, which decides success or failure.
     */
    @POST( "play/reportPlay" )
    @FormUrlEncoded
    Observable<HttpResult<Void>> reportPlay( @Field( "playId" ) String playId );

    @POST( "statistics/play" )
    @FormUrlEncoded
    Observable<HttpResult<Void>> recordPlay( @Field( "playId" ) String playId );
}
