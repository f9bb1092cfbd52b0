/*
 * Wraps one response as a status code, a description and a payload of type T, so the caller
 * receives data already typed rather than as text. When unset, code is 0 and data is null.
 */
package com.priviren.llama.android.bean.global;

/**
 * The envelope of a retrofit answer with its typed payload.
 */
public class HttpResult<T> {
    private int code;
    private String desc;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
