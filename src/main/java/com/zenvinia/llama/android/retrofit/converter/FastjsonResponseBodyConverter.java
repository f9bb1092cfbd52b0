/*
 * Reads a whole response body as one string and parses it with Fastjson into the Type given at
 * construction, such as an HttpResult around some payload.
 */
package com.zenvinia.llama.android.retrofit.converter;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class FastjsonResponseBodyConverter<T> implements Converter {
    private final Type type;

    /**
     * Package-private, so only code in this package can construct it.
     */
    FastjsonResponseBodyConverter(Type type) {
        this.type = type;
    }

    @Override
    public Object convert(Object body) throws IOException {
        return parseBody((ResponseBody) body);
    }

    public T parseBody(ResponseBody body) throws IOException {
        return JSON.parseObject(body.string(), type);
    }
}
