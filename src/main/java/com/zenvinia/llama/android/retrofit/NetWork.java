/*
 * Builds one shared OkHttp client and Retrofit ApiService, and gives each endpoint a method that
 * runs the call on the IO scheduler and delivers the result on the Android main thread. Every
 * request passes through an interceptor that adds platform, installation, version and channel
 * headers and, when a token is saved, an auth header. Each reply arrives as an HttpResult envelope
 * that HttpResultFunc unwraps, passing the data to onNext or turning a non-zero code into an
 * ApiException for onError. The client and service exist only after the first getInstance call
 * builds them.
 */
package com.zenvinia.llama.android.retrofit;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.priviren.llama.android.bean.global.Constant;
import com.priviren.llama.android.bean.global.HttpResult;
import com.priviren.llama.android.bean.http.global.FinishedPlayList;
import com.priviren.llama.android.bean.http.message.response.TokenResponse;
import com.priviren.llama.android.bean.script.response.PriseUserHallResponse;
import com.priviren.llama.android.bean.script.response.ScriptGetShareScriptInfoResponse;
import com.priviren.llama.android.bean.script.response.ShareScriptResponse;
import com.priviren.llama.android.util.GlobalUtil;
import com.priviren.llama.android.util.L;
import com.zenvinia.llama.android.retrofit.api.ApiService;
import com.zenvinia.llama.android.retrofit.converter.FastJsonConverterFactory;
import com.zenvinia.llama.android.retrofit.exception.ApiException;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NetWork {
    private static NetWork instance;
    /**
     * Applied to the connect timeout only; read and write timeouts keep OkHttp's defaults.
     */
    private static final int timeoutSeconds = 5;

    private static OkHttpClient client;
    private static ApiService apiService;

    /**
     * Read only when the constructor builds Retrofit, so changing it after the first getInstance
     * call does not change where requests go.
     */
    public static String baseUrl = "https://api.scriptapp.example/";

    private static CallAdapter.Factory callAdapterFactory = RxJavaCallAdapterFactory.create();


    /**
     * Lazy singleton: the header interceptor keeps the first call's Context, and later calls
     * return that instance and do not use their own context.
     */
    public static NetWork getInstance( Context context ) {
        if( instance == null ) {
            instance = new NetWork( context );
        }
        return instance;
    }

    private NetWork( final Context context ) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout( timeoutSeconds, TimeUnit.SECONDS );
        // 给每个请求加上公共请求头
        client = builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // These values are read again for every request, so a token saved or cleared after
                // login applies from the next call on, with no need to rebuild the client.
                String lcObjId = GlobalUtil.getInstallation(context);
                String version = GlobalUtil.getVersionName( context );
                String channel = GlobalUtil.getChannelName( context );
                String auth = getToken(context);

                L.debug( "platform Android" );
                L.debug( "lcObjId " + lcObjId );
                L.debug( "version " + version );
                L.debug( "channel " + channel );
                // The token itself is not logged; the log shows only asterisks when one is
                // present.
                L.debug( "auth " + ( TextUtils.isEmpty( auth ) ? "" : "******" ) );

                Request.Builder newRequestBuilder = chain.request().newBuilder().addHeader(
                        "platform"
                        , "Android"
                ).addHeader(
                        "lcObjId"
                        , lcObjId
                ).addHeader(
                        "version"
                        , version
                ).addHeader(
                        "channel"
                        , channel
                );
                // getToken returns "" when no token is saved, and then the auth header is left off
                // rather than sent blank.
                if( ! TextUtils.isEmpty( auth ) ) {
                    newRequestBuilder.addHeader(
                            "auth"
                            , auth
                    );
                }

                return chain.proceed(newRequestBuilder.build());
            }
        }).build();

        // Fastjson converts the bodies, and the RxJava adapter lets ApiService methods return
        // Observables.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory( FastJsonConverterFactory.create())
                .addCallAdapterFactory(callAdapterFactory)
                .build();
        apiService = retrofit.create( ApiService.class );
    }

    /**
     * Reads the token from the private user preferences table, returning "" when the key is
     * absent.
     */
    final String getToken( Context context ) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                Constant.TABLE_USER
                , Context.MODE_PRIVATE
        );
        return sharedPreferences.getString(
                Constant.TABLE_USER_ROW_TOKEN
                , ""
        );
    }

    /**
     * Every endpoint method follows this pattern: HttpResultFunc unwraps the envelope, subscribeOn
     * moves the network call to the IO scheduler, and observeOn brings results to the main thread
     * so the subscriber can touch views. The raw Observable type lets a subscriber of the payload
     * type subscribe to it.
     */
    public void getSmsCode(Subscriber<TokenResponse> subscriber, String mobile) {
        Observable observable = apiService.getRegSmsCode( mobile )
                .map( new HttpResultFunc() )
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn( AndroidSchedulers.mainThread());;
        // The request is sent only at subscription; building the chain above sends nothing.
        observable.subscribe( subscriber );
    }

    public void register(Subscriber<TokenResponse> subscriber, String mobile, String pwd, String smsCode) {
        Observable observable = apiService.mobileReg( mobile, pwd, smsCode )
                .map(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());;
        observable.subscribe( subscriber );
    }

    public void loginByPhone(Subscriber<TokenResponse> subscriber, String phone, String pwd) {
        Observable observable =apiService.loginByPhone( phone, pwd )
                .map( new HttpResultFunc() )
                .subscribeOn( Schedulers.io() )
                .unsubscribeOn( Schedulers.io() )
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe( subscriber );
    }

    /**
     * pageNumber and pageSize are sent as given, with no range check here.
     */
    public void getFinishedPlayList( Subscriber<FinishedPlayList> subscriber, long pageNumber, long pageSize ) {
        Observable observable = apiService.getFinishedPlayList(pageNumber, pageSize)
                .map( new HttpResultFunc())
                .subscribeOn( Schedulers.io() )
                .unsubscribeOn( Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe( subscriber );
    }

    public void praise(Subscriber<PriseUserHallResponse> subscriber, String playId) {
        Observable observable = apiService.praise( playId )
                .map(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe( subscriber );
    }

    public void getShareInfo(Subscriber<List<ScriptGetShareScriptInfoResponse>> subscriber, String playId) {
        // The type field is fixed to ALL, so callers cannot narrow the share info returned.
        Observable observable = apiService.getShareInfo( playId, "ALL" )
                .map( new HttpResultFunc() )
                .subscribeOn( Schedulers.io() )
                .unsubscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() );
        observable.subscribe( subscriber );
    }

    public void recordShare(Subscriber<ShareScriptResponse> subscriber, String playId) {
        Observable observable = apiService.recordShare( playId )
                .map( new HttpResultFunc() )
                .subscribeOn( Schedulers.io() )
                .unsubscribeOn( Schedulers.io() )
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe( subscriber );
    }

    /**
     * Typed Void, so the subscriber learns of success through onNext or onCompleted and of failure
     * through onError.
     */
    public void reportPlay(Subscriber<Void> subscriber, String playId) {
        Observable observable = apiService.reportPlay( playId )
                .map(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe( subscriber );
    }

    public void recordPlay(Subscriber<Void> subscriber, String playId) {
        Observable observable = apiService.recordPlay( playId )
                .map( new HttpResultFunc() )
                .subscribeOn( Schedulers.io() )
                .unsubscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() );
        observable.subscribe( subscriber );
    }

    /**
     * Raw Func1, so one class fits every chain; the cast in call means the chain must emit
     * HttpResult, otherwise a ClassCastException reaches onError.
     */
    private class HttpResultFunc<T> implements Func1 {

        @Override
        public Object call(Object o) {
            return extractData( (HttpResult) o );
        }

        public T extractData(HttpResult<T> response) {
            L.debug( "" + response.getCode() );
            L.debug( response.getDesc() );
            // Code 0 is the only success; a reply with code 401, for example, throws
            // ApiException(401), which RxJava delivers to the subscriber's onError instead of
            // onNext, and the data is never read.
            if(!(response.getCode() == 0) ) {
                throw new ApiException( response.getCode() );
            }
            return response.getData();
        }
    }

}
