/*
 * A test callback that records the parsed entity or the exception from one path-A request. It
 * writes the volatile value or error before the volatile done, so a polling thread that sees done
 * also sees the outcome. onResponseEntity gives the class to parse into, and the list type is Void
 * because no list is expected.
 */
package com.priviren.llama.network;

import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

/** Holds what one path-A request hands its callback. */
class Result<E> extends LLamaNormalCallback<E, Void> {
    private final Class<E> type;
    volatile E value;
    volatile Exception error;
    volatile boolean done;

    Result(Class<E> type) {
        this.type = type;
    }

    @Override
    public void onSuccess(E e, Void list) {
        value = e;
        done = true;
    }

    @Override
    public void onFailure(Exception e) {
        error = e;
        done = true;
    }

    @Override
    public Class<E> onResponseEntity() {
        return type;
    }

    @Override
    public Class<Void> onResponseList() {
        return Void.class;
    }
}
