/*
 * Serializes a request value to JSON with Fastjson under the given SerializeConfig and wraps the
 * bytes in an OkHttp body typed application/json in UTF-8; convert casts its raw argument to T and
 * delegates.
 */
package com.zenvinia.llama.android.retrofit.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class FastjsonRequestBodyConverter<T> implements Converter {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private final SerializeConfig config;

    public FastjsonRequestBodyConverter(SerializeConfig config) {
        this.config = config;
    }

    @Override
    public Object convert(Object value) throws IOException {
        return toRequestBody((T) value);
    }

    public RequestBody toRequestBody(T value) throws IOException {
        return RequestBody.create(MEDIA_TYPE, JSON.toJSONBytes(value, config));
    }
}
