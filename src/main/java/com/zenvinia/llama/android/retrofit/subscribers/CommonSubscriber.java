/*
 * Adapts an RxJava Subscriber to a CommonOnNextListener, forwarding the start, each item,
 * completion and errors unchanged.
 */
package com.zenvinia.llama.android.retrofit.subscribers;

import rx.Subscriber;

/**
 * Passes each event of the request on to its listener.
 */
public class CommonSubscriber<T> extends Subscriber<T> {
    private final CommonOnNextListener<T> listener;

    public CommonSubscriber(CommonOnNextListener<T> listener) {
        this.listener = listener;
    }

    /**
     * RxJava calls onStart before any item arrives, so a listener can show loading first.
     */
    @Override
    public void onStart() {
        listener.onRequestStart();
    }

    @Override
    public void onNext(T t) {
        listener.onNext(t);
    }

    @Override
    public void onCompleted() {
        listener.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        listener.onError(e);
    }
}
