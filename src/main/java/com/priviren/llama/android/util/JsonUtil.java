/*
 * Thin wrappers over fastjson's JSON.parseObject and JSON.toJSONString, so parsing into a given
 * type and writing JSON go through one class.
 */
package com.priviren.llama.android.util;

import com.alibaba.fastjson.JSON;

/**
 * fastjson in one place.
 */
public class JsonUtil {

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
