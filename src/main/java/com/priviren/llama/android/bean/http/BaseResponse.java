package com.priviren.llama.android.bean.http;

import java.io.Serializable;

/**
 * The envelope of every answer: code (0 is success), desc and data. data is kept as JSON text so
 * the caller can parse it into the type it expects.
 */
public class BaseResponse implements Serializable {
    private int code;
    private String desc;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
