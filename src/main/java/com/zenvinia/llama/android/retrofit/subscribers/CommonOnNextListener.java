package com.zenvinia.llama.android.retrofit.subscribers;

/**
 * What a screen hears of one retrofit request.
 */
public interface CommonOnNextListener<T> {
    void onRequestStart();

    void onNext(T t);

    void onCompleted();

    void onError(Throwable e);
}
