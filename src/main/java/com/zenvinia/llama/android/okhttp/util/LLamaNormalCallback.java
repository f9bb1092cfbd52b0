/*
 * Turns a raw JSON reply into typed callbacks: the text is parsed as a BaseResponse envelope, a
 * non-zero code goes to onFailure, and a zero code has its data parsed into the classes the
 * subclass returns from onResponseEntity and onResponseList. A subclass returns Void.class for a
 * part it does not want, and that part arrives in onSuccess as null.
 */
package com.zenvinia.llama.android.okhttp.util;

import com.priviren.llama.android.bean.http.BaseResponse;
import com.priviren.llama.android.lib.BusProvider;
import com.priviren.llama.android.lib.TokenInvalidEvent;
import com.priviren.llama.android.util.JsonUtil;
import com.priviren.llama.android.util.L;

/**
 * 没特别处理的 网络请求结果
 */
public abstract class LLamaNormalCallback<Entity, List> implements ResultCallBack {
    @Override
    public void onResponse(String text) {
        BaseResponse baseResponse = JsonUtil.parseObject(text, BaseResponse.class);
        // Any code other than 0 is a failure, and onFailure runs before the 401 token event is
        // posted.
        if( baseResponse.getCode() != 0 ) {
            L.error( baseResponse.getDesc() );
            onFailure( new Exception( baseResponse.getDesc() ) );
            if( baseResponse.getCode() == 401 ) {
                BusProvider.getBus().post( new TokenInvalidEvent() );
            }
        } else {
            if( onResponseEntity().equals( Void.class ) && onResponseList().equals(Void.class) ) {
                onSuccess( null, null );
            } else {
                System.out.println( baseResponse.getData() );
                // A list payload is wrapped in an object first, so data [1,2] is parsed from
                // {"data":[1,2]}, and the list class receives it through a property named data.
                onSuccess(
                        !onResponseEntity().equals( Void.class ) ? JsonUtil.parseObject( baseResponse.getData(), onResponseEntity() ) : null
                        , !onResponseList().equals(Void.class) ? JsonUtil.parseObject("{\"data\":"+baseResponse.getData()+"}", onResponseList()) : null
                );
            }
        }
    }

    @Override
    public void onFailure(Exception e) {

    }

    public abstract void onSuccess(Entity entity, List list);
    public abstract Class<Entity> onResponseEntity();
    public abstract Class<List> onResponseList();
    @Override
    public void noInternet() {

    }

}
