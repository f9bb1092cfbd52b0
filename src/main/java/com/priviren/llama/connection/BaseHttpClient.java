package com.priviren.llama.connection;

import android.content.Context;
import android.text.TextUtils;

import com.priviren.llama.JsonObjectParser;
import com.priviren.llama.android.util.GlobalUtil;
import com.priviren.llama.message.MessageParameter;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Blocking requests of the older screens, run on their worker threads. The form fields are
 * msgParameter.stringParams, the token goes in the "auth" header, and the answer
 * {code, desc, data} is handed back in msgParameter.message (obj is msgParameter) with what:
 * 0 parsed (messageInfo holds the parser's result), 1 the answer could not be parsed,
 * 2 code 9999, 3 no data, 4 timed out, 5 the service failed, 6 a business error (errorInfo holds
 * desc), 7 the session has expired (code 401).
 */
public class BaseHttpClient {
    private static final OkHttpClient client = new OkHttpClient();

    static {
        client.setConnectTimeout(10, TimeUnit.SECONDS);
        client.setReadTimeout(10, TimeUnit.SECONDS);
    }

    /** The application; calls that pass no token go with the stored login's, read on each call. */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static String storedToken() {
        return appContext == null ? "" : GlobalUtil.getToken(appContext);
    }

    public static MessageParameter callYlService(MessageParameter msgParameter, String url, JsonObjectParser jsonParser) throws JSONException {
        return call(msgParameter, url, jsonParser, storedToken());
    }

    public static MessageParameter callYlService(MessageParameter msgParameter, String url, JsonObjectParser jsonParser, String token) throws JSONException {
        return call(msgParameter, url, jsonParser, token);
    }

    public static MessageParameter callCircleService(MessageParameter msgParameter, String url, JsonObjectParser jsonParser) throws JSONException {
        return call(msgParameter, url, jsonParser, storedToken());
    }

    public static MessageParameter callCircleService(MessageParameter msgParameter, String url, JsonObjectParser jsonParser, String token) throws JSONException {
        return call(msgParameter, url, jsonParser, token);
    }

    private static MessageParameter call(MessageParameter mp, String url, JsonObjectParser parser, String token) {
        mp.message.obj = mp;
        FormEncodingBuilder form = new FormEncodingBuilder();
        if (mp.stringParams != null) {
            for (Map.Entry<String, String> e : mp.stringParams.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(url).post(form.build()).addHeader("platform", "Android");
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader("auth", token);
        }
        String text;
        try {
            Response response = client.newCall(builder.build()).execute();
            if (!response.isSuccessful()) {
                response.body().close();
                mp.message.what = 5;
                return mp;
            }
            text = response.body().string();
        } catch (InterruptedIOException e) {
            mp.message.what = 4;
            return mp;
        } catch (IOException e) {
            mp.message.what = 5;
            return mp;
        }
        try {
            JSONObject json = new JSONObject(text);
            int code = json.optInt("code", -1);
            if (code == 9999) {
                mp.message.what = 2;
            } else if (code == 401) {
                mp.message.what = 7;
            } else if (code != 0) {
                mp.errorInfo = json.optString("desc");
                mp.message.what = 6;
            } else if (json.isNull("data")) {
                mp.message.what = 3;
            } else {
                mp.messageInfo = parser.parse(json);
                mp.message.what = 0;
            }
        } catch (JSONException | RuntimeException e) {
            mp.message.what = 1;
        }
        return mp;
    }
}
