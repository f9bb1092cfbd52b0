package com.zenvinia.llama.android.okhttp.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenvinia.llama.android.okhttp.exception.OKResponseException;
import com.zenvinia.llama.android.okhttp.param.OKHttpParams;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * 自定义 OKHttp 网络访问类
 */
public final class OkHttpUtil {
    // 异步执行线程常量
    private static final int ASYNC = 4096;
    // 同步执行线程常量
    private static final int EXECUTE = 4097;
    private static Context appContext;
    // 进行访问的对象
    private OkHttpClient client;
    /**
     * tags holds the tags of requests that have not finished yet. canceledTags keeps a tag's flag
     * until a notification consumes it.
     */
    private Handler mainHandler;
    private ArrayList<Object> tags;
    private Map<Object, Boolean> canceledTags;
    private static volatile OkHttpUtil instance;

    /**
     * Connect and read timeouts are both 10 seconds. The Handler is bound to the main looper, so
     * every result callback runs on the UI thread.
     */
    private OkHttpUtil() {
        client = new OkHttpClient();
        client.setConnectTimeout(10, TimeUnit.SECONDS);
        client.setReadTimeout(10, TimeUnit.SECONDS);
        mainHandler = new Handler(Looper.getMainLooper());
        tags = new ArrayList<>();
        canceledTags = new HashMap<>();
    }

    /**
     * 初始化
     */
    public static OkHttpUtil getInstance(Context context) {
        // The stored context is replaced on every call, even after the instance exists. Network
        // checks use whichever context was passed last.
        appContext = context;
        // The check is repeated inside the lock so that only the first caller creates the
        // instance.
        if (instance == null) {
            synchronized (OkHttpUtil.class) {
                if (instance == null) {
                    instance = new OkHttpUtil();
                }
            }
        }
        return instance;
    }

    /**
     * With no network, the request is never sent and only onCanceled is delivered.
     */
    private void enqueueRequest(final Object tag, final Request request,
                                final OKHttpResultCallBack callback) {

        if (!NetUtil.isNetworkAvailable(appContext)) {
            notifyCanceled(tag, callback);
        } else {
            client.newCall(request).enqueue(new com.squareup.okhttp.
                    Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    notifyFailure(tag, e, callback);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // string() reads the whole body into memory on the background thread. The
                        // text then reaches the caller through the main handler.
                        notifySuccess(tag, response.body().string(),
                                callback);
                    } else {
                        // For a non-2xx response, the body is not read and the caller gets
                        // OKResponseException.
                        response.body().close();
                        notifyFailure(tag, new OKResponseException(),
                                callback);
                    }
                }
            });
        }
    }

    /**
     * execute() blocks the calling thread until the call completes. Android forbids network work
     * on the main thread, so this must be reached from a background thread.
     */
    private void executeRequest(final Object tag, final Request
            request, final OKHttpResultCallBack callback) {

        if (!NetUtil.isNetworkAvailable(appContext)) {
            notifyCanceled(tag, callback);
        } else {
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    notifySuccess(tag, response.body().string(), callback);
                } else {
                    response.body().close();
                    notifyFailure(tag, new OKResponseException(), callback);
                }
            } catch (IOException e) {
                e.printStackTrace();
                notifyFailure(tag, e, callback);
            }
        }
    }

    /**
     * 使用GET方式进行异步访问
     * 指定 tag 标记
     * 不带 参数
     *
     * @param url      请求的服务器地址
     * @param callback 回调接口
     */

    public void getAsyncWithTag(Object tag, String url, OKHttpResultCallBack
            callback) {
        getAsyncWithTagAndParams(tag, url, (OKHttpParams) null, callback);
    }

    /**
     * 使用GET方式进行异步访问
     * 指定 tag 标记
     * 带单个参数
     *
     * @param url      请求的服务器地址
     * @param callback 回调接口
     */

    public void getAsyncWithTagAndParam(Object tag, String url, String
            key, String value, OKHttpResultCallBack callback) {

        // The single pair is folded into the URL by buildUrl, so null params are passed onward.
        OKHttpParams okHttpParams = new OKHttpParams(url);
        okHttpParams.put(key, value);
        getAsyncWithTagAndParams(tag, okHttpParams.buildUrl(), (OKHttpParams) null, callback);
    }

    /**
     * 使用GET方式进行异步访问
     * 不带 tag 标记
     * 不带 参数
     *
     * @param url      请求的服务器地址
     * @param callback 回调接口
     */

    public void getAsync(String url, OKHttpResultCallBack callback) {
        getAsyncWithTagAndParams((Object) null, url, (OKHttpParams) null,
                callback);
    }

    /**
     * 使用GET方式进行异步访问
     * 不带 tag 标记
     * 带单个参数
     *
     * @param url      请求的服务器地址
     * @param callback 回调接口
     */

    public void getAsyncWithParam(String url, String key, String value,
                                  OKHttpResultCallBack callback) {

        OKHttpParams okHttpParams = new OKHttpParams(url);
        okHttpParams.put(key, value);
        // Here the params travel separately and are appended to the URL in dispatchGet.
        getAsyncWithTagAndParams((Object) null, url, okHttpParams, callback);
    }

    /**
     * 使用GET方式进行异步访问
     * 不带 tag 标记
     * 指定参数
     *
     * @param url      请求的服务器地址
     * @param callback 回调接口
     */

    public void getAsyncWithParams(String url, OKHttpParams httpParams,
                                   OKHttpResultCallBack callback) {

        getAsyncWithTagAndParams((Object) null, url, httpParams, callback);
    }

    public void getAsyncWithTagAndParams(Object tag, String url,
                                         OKHttpParams httpParams,
                                         OKHttpResultCallBack callback) {

        dispatchGet(tag, ASYNC, url, httpParams, callback);
    }

    /**
     * 使用GET方式进行同步访问
     * 指定 tag 标记
     * 不带 参数
     *
     * @param url      请求的服务器地址
     * @param callback 回调接口
     */
    public void postAsyncWithTag(Object tag, String url,
                                 OKHttpResultCallBack callback) {

        postAsyncWithTagAndParams(tag, url, (OKHttpParams) null, callback);

    }

    /**
     * 使用GET方式进行同步访问
     * 指定 tag 标记
     * 带单个参数
     *
     * @param url      请求的服务器地址
     * @param callback 回调接口
     */
    public void postAsyncWithTagAndParam(Object tag, String url, String
            key, String value, OKHttpResultCallBack callback) {

        OKHttpParams okHttpParams = new OKHttpParams(url);
        okHttpParams.put(key, value);
        postAsyncWithTagAndParams(tag, okHttpParams.buildUrl(), (OKHttpParams) null,
                callback);

    }

    /**
     * 使用GET方式进行同步访问
     * 不带 tag 标记
     * 不带 参数
     *
     * @param url      请求的服务器地址
     * @param callback 回调接口
     */
    public void postAsync(String url, OKHttpResultCallBack callback) {
        postAsyncWithTagAndParams((Object) null, url, (OKHttpParams) null, callback);
    }

    /**
     * 使用GET方式进行同步访问
     * 不带 tag 标记
     * 带单个参数
     *
     * @param url      请求的服务器地址
     * @param callback 回调接口
     */
    public void postAsyncWithParam(String url, String key, String value,
                                   OKHttpResultCallBack callback) {

        OKHttpParams okHttpParams = new OKHttpParams(url);
        okHttpParams.put(key, value);
        postAsyncWithTagAndParams((Object) null, url, okHttpParams, callback);
    }

    /**
     * 使用GET方式进行同步访问
     * 不带 tag 标记
     * 指定参数
     *
     * @param url      请求的服务器地址
     * @param callback 回调接口
     */
    public void postAsyncWithParams(String url, OKHttpParams httpParams,
                                    OKHttpResultCallBack callback) {

        postAsyncWithTagAndParams((Object) null, url, httpParams, callback);
    }

    /**
     * 使用GET方式进行同步访问
     * 指定 tag 标记
     * 指定参数
     *
     * @param url      请求的服务器地址
     * @param callback 回调接口
     */
    public void postAsyncWithTagAndParams(Object tag, String url,
                                          OKHttpParams httpParams,
                                          OKHttpResultCallBack callback) {

        dispatchGet(tag, EXECUTE, url, httpParams, callback);
    }

    /**
     * POST形式表单进行请求，可以选择异步或执行请求
     *
     * @param threadType ASYNC  or  EXECUTE
     * @param url        要请求的URL
     * @param params     参数
     * @param callback   请求结果回调
     */
    private void dispatchFormPost(Object tag, int threadType, String
            url, OKHttpParams params, OKHttpResultCallBack callback) {

        // An empty or null url is rejected before any tag is registered, so a rejected call leaves
        // no tag behind.
        if (TextUtils.isEmpty(url)) throw new NullPointerException("url为空");

        FormEncodingBuilder builder = new FormEncodingBuilder();

        // Only plain key/value pairs go into the form; files in params are not sent here. With no
        // pairs, an empty form body is still posted.
        if (params != null && params.getParamCount() >= 1) {
            for (String key : params.getKeys()) {
                builder.add(key, params.getValue(key));
            }
        }
        RequestBody formBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder().post(formBody)
                .url(url);

        // Registering a tag adds it to the live list and sets its canceled flag to false. It also
        // attaches the tag to the request so client.cancel(tag) can find the call. The same tag
        // used twice appears twice in the list but has one flag entry, and each remove drops only
        // one occurrence.
        if (tag != null) {
            registerTag(tag);
            requestBuilder.tag(tag);
        }

        // The tag is already registered when this check runs. An invalid threadType throws with
        // the tag still in tags.
        if (threadType == ASYNC) {
            enqueueRequest(tag, requestBuilder.build(), callback);
        } else if (threadType == EXECUTE) {
            executeRequest(tag, requestBuilder.build(), callback);
        } else {
            throw new RuntimeException("threadType 参数值非法");
        }
    }

    /**
     * GET方法发送参数形式请求，可以选择异步或执行请求
     *
     * @param threadType ASYNC or EXECUTE
     * @param url        要请求的URL
     * @param okHttpParams     参数集合
     * @param callback   请求结果回调
     */
    private void dispatchGet(Object tag, int threadType, String url, OKHttpParams
            okHttpParams, OKHttpResultCallBack callback) {

        if (TextUtils.isEmpty(url)) throw new NullPointerException("url为空");

        String requestUrl;
        // The query is appended whenever params is non-null, even if it holds no pairs.
        if (okHttpParams != null) {
            requestUrl = okHttpParams.appendQuery(url);
        } else {
            requestUrl = url;
        }

        Request.Builder builder = new Request.Builder().get().url(requestUrl);

        if (tag != null) {
            registerTag(tag);
            builder.tag(tag);
        }

        if (threadType == ASYNC) {
            enqueueRequest(tag, builder.build(), callback);
        } else if (threadType == EXECUTE) {
            executeRequest(tag, builder.build(), callback);
        } else {
            throw new RuntimeException("threadType 参数值非法");
        }
    }

    /**
     * 使用POST方式进行 form 表单 异步访问
     * 可 指定 tag 标记
     * 不带 参数
     *
     * @param url      请求的服务器地址
     * @param callback 回调接口
     */
    public void postFormWithTag(Object tag, String url,
                                OKHttpResultCallBack callback) {

        postFormWithTagAndParams(tag, url, null, callback);
    }

    /**
     * 使用POST方式进行 form 表单 异步访问
     * 可 指定 tag 标记
     * 带单个参数
     *
     * @param url      请求的服务器地址
     * @param callback 回调接口
     */
    public void postFormWithTagAndParam(Object tag, String url, String key,
                                        String value, OKHttpResultCallBack callback) {

        OKHttpParams okHttpParams = new OKHttpParams();
        okHttpParams.put(key, value);

        postFormWithTagAndParams(tag, url, okHttpParams, callback);
    }

    /**
     * 使用POST方式进行 form 表单 异步访问
     * 不可 指定 tag 标记
     * 不带 参数
     *
     * @param url      请求的服务器地址
     * @param callback 回调接口
     */
    public void postForm(String url, OKHttpResultCallBack callback) {
        postFormWithTagAndParams((Object) null, url, (OKHttpParams) null,
                callback);
    }

    /**
     * 使用POST方式进行 form 表单 异步访问
     * 不可 指定 tag 标记
     * 带单个参数
     *
     * @param url      请求的服务器地址
     * @param callback 回调接口
     */
    public void postFormWithParam(String url, String key, String value,
                                  OKHttpResultCallBack callback) {

        OKHttpParams okHttpParams = new OKHttpParams();
        okHttpParams.put(key, value);

        postFormWithTagAndParams(null, url, okHttpParams, callback);
    }

    /**
     * 使用POST方式进行 form 表单 异步访问
     * 不可 指定 tag 标记
     * 指定参数
     *
     * @param url      请求的服务器地址
     * @param callback 回调接口
     */
    public void postFormWithParams(String url, OKHttpParams okHttpParams,
                                   OKHttpResultCallBack callback) {

        postFormWithTagAndParams(null, url, okHttpParams, callback);
    }

    /**
     * 使用POST方式进行 form 表单 异步访问
     * 可 指定 tag 标记
     * 指定参数
     *
     * @param url      请求的服务器地址
     * @param callback 回调接口
     */
    public void postFormWithTagAndParams(Object tag, String url,
                                         OKHttpParams okHttpParams,
                                         OKHttpResultCallBack callback) {

        dispatchFormPost(tag, ASYNC, url, okHttpParams, callback);
    }

    /**
     * 使用POST方式进行 form 表单 同步访问
     * 可 指定 tag 标记
     * 不带 参数
     *
     * @param url      请求的服务器地址
     * @param callback 回调接口
     */
    public void getFormWithTag(Object tag, String url, OKHttpResultCallBack
            callback) {
        getFormWithTagAndParams(tag, url, null, callback);
    }

    /**
     * 使用POST方式进行 form 表单 同步访问
     * 可 指定 tag 标记
     * 带单个参数
     *
     * @param url      请求的服务器地址
     * @param callback 回调接口
     */
    public void getFormWithTagAndParam(Object tag, String url, String key,
                                       String value, OKHttpResultCallBack callback) {

        OKHttpParams okHttpParams = new OKHttpParams();
        okHttpParams.put(key, value);

        getFormWithTagAndParams(tag, url, okHttpParams, callback);
    }

    /**
     * 使用POST方式进行 form 表单 同步访问
     * 不可 指定 tag 标记
     * 不带 参数
     *
     * @param url      请求的服务器地址
     * @param callback 回调接口
     */
    public void getForm(String url, OKHttpResultCallBack callback) {

        getFormWithTagAndParams((Object) null, url, (OKHttpParams) null,
                callback);
    }

    /**
     * 使用POST方式进行 form 表单 同步访问
     * 不可 指定 tag 标记
     * 带单个参数
     *
     * @param url      请求的服务器地址
     * @param callback 回调接口
     */
    public void getFormWithParam(String url, String key, String value,
                                 OKHttpResultCallBack callback) {

        OKHttpParams okHttpParams = new OKHttpParams();
        okHttpParams.put(key, value);

        getFormWithTagAndParams(null, url, okHttpParams, callback);
    }

    /**
     * 使用POST方式进行 form 表单 同步访问
     * 不可 指定 tag 标记
     * 指定参数
     *
     * @param url      请求的服务器地址
     * @param callback 回调接口
     */
    public void getFormWithParams(String url, OKHttpParams okHttpParams,
                                  OKHttpResultCallBack callback) {

        getFormWithTagAndParams(null, url, okHttpParams, callback);
    }

    /**
     * 使用POST方式进行 form 表单 同步访问
     * 可 指定 tag 标记
     * 指定参数
     *
     * @param url      请求的服务器地址
     * @param callback 回调接口
     */
    public void getFormWithTagAndParams(Object tag, String url,
                                        OKHttpParams okHttpParams,
                                        OKHttpResultCallBack callback) {

        dispatchFormPost(tag, EXECUTE, url, okHttpParams, callback);
    }

    /**
     * POST方式提交JSON数据请求
     *
     * @param url      要请求的URL
     * @param json     JSON数据
     * @param callback 请求结果回调
     */
    public void postJsonAsync(String url, String json, OKHttpResultCallBack callback) {
        postJsonAsyncWithTag((Object) null, url, json, callback);
    }

    /**
     * POST方式提交JSON数据请求
     *
     * @param url      要请求的URL
     * @param json     JSON数据
     * @param callback 请求结果回调
     */
    public void postJsonAsyncWithTag(Object tag, String url, String
            json, OKHttpResultCallBack callback) {

        dispatchJsonPost(tag, ASYNC, url, json, callback);
    }

    /**
     * POST方式提交JSON数据请求
     *
     * @param url      要请求的URL
     * @param json     JSON数据
     * @param callback 请求结果回调
     */
    public void postJsonAsyncAlt(String url, String json,
                                 OKHttpResultCallBack callback) {

        postJsonAsyncAltWithTag((Object) null, url, json, callback);
    }


    /**
     * POST方式提交JSON数据请求
     *
     * @param url      要请求的URL
     * @param json     JSON数据
     * @param callback 请求结果回调
     */
    public void postJsonAsyncAltWithTag(Object tag, String url, String
            json, OKHttpResultCallBack callback) {

        dispatchJsonPost(tag, EXECUTE, url, json, callback);
    }

    private void dispatchJsonPost(Object tag, int threadType, String
            url, String json, OKHttpResultCallBack callback) {

        if (TextUtils.isEmpty(url)) throw new NullPointerException("url为空");

        // The JSON text is sent as given, with UTF-8 declared in the media type.
        RequestBody body = RequestBody.create(MediaType.parse
                ("application/json; charset=utf-8"), json);

        Request.Builder builder = new Request.Builder().post(body).url(url);

        if (tag != null) {
            registerTag(tag);
            builder.tag(tag);
        }

        if (threadType == ASYNC) {
            enqueueRequest(tag, builder.build(), callback);
        } else if (threadType == EXECUTE) {
            executeRequest(tag, builder.build(), callback);
        } else {
            throw new RuntimeException("threadType 参数值非法");
        }
    }

    /**
     * 上传单个文件
     * 可 指定 tag 标记
     *
     * @param url       服务器地址
     * @param mediaType 文件类型
     * @param key       文件对象对应的key
     * @param file      文件对象
     */
    public void uploadFileWithTag(Object tag, String url, String mediaType,
                                  String key, File file, OKHttpResultCallBack callback) {

        // Both checks run before any params object is built.
        if (TextUtils.isEmpty(key)) throw new NullPointerException("key为空");
        if (file == null) throw new NullPointerException("file为空");

        OKHttpParams okHttpParams = new OKHttpParams();
        okHttpParams.putFile(key, file);

        uploadWithTagAndParams(tag, url, mediaType, okHttpParams, callback);

    }

    /**
     * 上传文件数组
     * 可 指定 tag 标记
     *
     * @param url       服务器地址
     * @param mediaType 文件类型
     * @param key       文件对象对应的key
     * @param files     文件对象数组
     */
    public void uploadFilesWithTag(Object tag, String url, String
            mediaType, String key, ArrayList<File> files,
                                   OKHttpResultCallBack callback) {

        if (TextUtils.isEmpty(key)) throw new NullPointerException("key为空");
        // An empty list is rejected the same way as a null one, with NullPointerException.
        if (files == null || files.isEmpty()) throw new
                NullPointerException("file集合为空");

        OKHttpParams okHttpParams = new OKHttpParams();
        okHttpParams.putFiles(key, files);

        uploadWithTagAndParams(tag, url, mediaType, okHttpParams, callback);
    }

    /**
     * 上传单个文件
     * 不可 指定 tag 标记
     *
     * @param url       服务器地址
     * @param mediaType 文件类型
     * @param key       文件对象对应的key
     * @param file      文件对象
     */
    public void uploadFile(String url, String mediaType, String
            key, File file, OKHttpResultCallBack callback) {
        uploadFileWithTag(null, url, mediaType, key, file, callback);
    }

    /**
     * 上传文件数组
     * 不可 指定 tag 标记
     *
     * @param url       服务器地址
     * @param mediaType 文件类型
     * @param key       文件对象对应的key
     * @param files     文件对象数组
     */
    public void uploadFiles(String url, String mediaType, String
            key, ArrayList<File> files, OKHttpResultCallBack callback) {
        uploadFilesWithTag(null, url, mediaType, key, files, callback);
    }

    /**
     * 上传文件，可带参数数据
     * 不可 指定 tag 标记
     *
     * @param url       服务器地址
     * @param mediaType 文件类型
     * @param okHttpParams    带上传的参数
     */
    public void uploadWithParams(String url, String mediaType,
                                 OKHttpParams okHttpParams, OKHttpResultCallBack callback) {
        uploadWithTagAndParams((Object) null, url, mediaType, okHttpParams,
                callback);
    }

    /**
     * 上传文件，可带参数数据
     * 可 指定 tag 标记
     *
     * @param url       服务器地址
     * @param mediaType 文件类型
     * @param okHttpParams    带上传的参数
     */
    public void uploadWithTagAndParams(Object tag, String url,
                                       String mediaType,
                                       OKHttpParams okHttpParams,
                                       OKHttpResultCallBack callback) {

        dispatchMultipartUpload(tag, url, mediaType, okHttpParams, callback);
    }

    /**
     * 创建Multipart请求
     * 可 指定 tag 标记
     * 上传文件，可带参数数据
     *
     * @param url        要请求的URL
     * @param mediaType  文件类型
     * @param okHttpParams     上传参数集合
     * @param callback   请求结果回调
     */
    private void dispatchMultipartUpload(Object tag, String url, String
            mediaType, OKHttpParams okHttpParams, OKHttpResultCallBack callback) {

        // A multipart upload needs a url, a media type and at least one file. Params holding only
        // text values are rejected.
        if (TextUtils.isEmpty(url)) throw new NullPointerException("url为空");
        if (TextUtils.isEmpty(mediaType)) throw new
                NullPointerException("没有指定文件类型");
        if (okHttpParams == null || okHttpParams.getFileCount() == 0) throw new
                NullPointerException("文件参数为空");

        // FORM makes the body multipart/form-data.
        MultipartBuilder builder = new MultipartBuilder().
                type(MultipartBuilder.FORM);


        // Text fields are added before the file parts, so they come first in the body.
        if (okHttpParams.getParamCount() >= 1) {
            for (String key : okHttpParams.getKeys()) {
                builder.addFormDataPart(key, okHttpParams.getValue(key));
            }
        }

        if (okHttpParams.getFileCount() >= 1) {
            // Each file becomes its own part under its key, and every file uses the single
            // mediaType. For example, key "img" with files a.jpg and b.jpg yields two parts named
            // img with those filenames.
            for (String key : okHttpParams.getFileKeys()) {
                for (File file : okHttpParams.getFiles(key)) {
                    builder.addPart(
                            Headers.of("Content-Disposition", "form-data; " +
                                    "name=\"" + key + "\"; filename=\"" + file
                                    .getName() + "\""),
                            RequestBody.create(MediaType.parse(mediaType), file));
                }
            }
        }

        RequestBody requestBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder().post(requestBody)
                .url(url);

        if (tag != null) {
            registerTag(tag);
            requestBuilder.tag(tag);
        }

        // Uploads are always enqueued; there is no blocking variant.
        enqueueRequest(tag, requestBuilder.build(), callback);
    }

    /**
     * 使用POST方式，下载文件
     * 不可 指定 tag 标记
     *
     * @param url     请求目标文件的服务器地址
     * @param dir     要存放的文件路径
     * @param fileName    要保存的文件名字
     * @param callback 回调接口
     */
    public void downloadPost(String url, String dir, String fileName,
                             OKHttpResultCallBack callback) {

        downloadPostWithTagAndParams(null, url, null, dir, fileName, callback);
    }

    /**
     * 使用POST方式，下载文件
     * 可 指定 tag 标记
     *
     * @param url     请求的服务器地址
     * @param dir     要存放的文件路径
     * @param fileName    要保存的文件名字
     * @param callback 回调接口
     */
    public void downloadPostWithTag(Object tag, String url, String
            dir, String fileName, OKHttpResultCallBack callback) {

        downloadPostWithTagAndParams(tag, url, null, dir, fileName,
                callback);
    }

    /**
     * 使用POST方式，下载文件
     * 不可 指定 tag 标记
     *
     * @param url     请求目标文件的服务器地址
     * @param okHttpParams  请求参数
     * @param dir     要存放的文件路径
     * @param fileName    要保存的文件名字
     * @param callback 回调接口
     */
    public void downloadPostWithParams(String url, OKHttpParams okHttpParams,
                                       String dir, String fileName, OKHttpResultCallBack callback) {

        downloadPostWithTagAndParams(null, url, okHttpParams, dir, fileName,
                callback);
    }

    /**
     * 使用POST方式，下载文件
     * 可 指定 tag 标记
     *
     * @param url     请求目标文件的服务器地址
     * @param okHttpParams  请求参数
     * @param dir     要存放的文件路径
     * @param fileName    要保存的文件名字
     * @param callback 回调接口
     */
    public void downloadPostWithTagAndParams(Object tag, String url,
                                             OKHttpParams okHttpParams,
                                             String dir, String fileName,
                                             OKHttpResultCallBack callback) {

        dispatchDownloadPost(tag, url, okHttpParams, dir, fileName,
                callback);
    }

    /**
     * POST方式，检索下载文件
     *
     * @param url     文件地址
     * @param okHttpParams  请求参数
     * @param dir     下载存放路径
     * @param fileName    文件名
     * @param callback 回调
     */
    private void dispatchDownloadPost(Object tag, String url, OKHttpParams
            okHttpParams, final String dir, final String fileName,
                                      final OKHttpResultCallBack callback) {

        // Argument checks run before the network check, so bad arguments throw even when offline.
        if (TextUtils.isEmpty(url)) throw new NullPointerException("url为空");
        if (TextUtils.isEmpty(dir)) throw new NullPointerException
                ("文件目录为空");
        if (TextUtils.isEmpty(fileName)) throw new
                NullPointerException("文件名为空");

        // When offline, the tag is never registered and only onCanceled is delivered.
        if (!NetUtil.isNetworkAvailable(appContext)) {
            notifyCanceled(tag, callback);
        } else {
            FormEncodingBuilder builder = new FormEncodingBuilder();
            if (okHttpParams != null && okHttpParams.getParamCount() >= 1) {
                for (String key : okHttpParams.getKeys()) {
                    builder.add(key, okHttpParams.getValue(key));
                }
            }

            RequestBody formBody = builder.build();

            Request.Builder requestBuilder = new Request.Builder().post
                    (formBody).url(url);

            if (tag != null) {
                registerTag(tag);
                requestBuilder.tag(tag);
            }

            Request request = requestBuilder.build();

            // Copied into a final local so the anonymous callback can capture it.
            final Object tagObj = tag;

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    notifyFailure(tagObj, e, callback);
                }

                @Override
                public void onResponse(final Response response) {
                    saveResponseToFile(response, dir, fileName, tagObj,
                            callback);
                }
            });
        }
    }

    /**
     * 使用GET方式，下载文件
     * 不可 指定 tag 标记
     *
     * @param url     请求目标文件的服务器地址
     * @param dir     要存放的文件路径
     * @param fileName    要保存的文件名字
     * @param callback 回调接口
     */
    public void downloadGet(String url, String dir, String fileName,
                            OKHttpResultCallBack callback) {

        downloadGetWithTagAndParams(null, url, null, dir, fileName, callback);
    }

    /**
     * 使用GET方式，下载文件
     * 可 指定 tag 标记
     *
     * @param url     请求目标文件的服务器地址
     * @param dir     要存放的文件路径
     * @param fileName    要保存的文件名字
     * @param callback 回调接口
     */
    public void downloadGetWithTag(Object tag, String url,
                                   String dir, String fileName,
                                   OKHttpResultCallBack callback) {

        downloadGetWithTagAndParams(tag, url, null, dir, fileName, callback);
    }

    /**
     * 使用GET方式，下载文件
     * 不可 指定 tag 标记
     *
     * @param url     请求目标文件的服务器地址
     * @param okHttpParams  请求参数
     * @param dir     要存放的文件路径
     * @param fileName    要保存的文件名字
     * @param callback 回调接口
     */
    public void downloadGetWithParams(String url, OKHttpParams okHttpParams,
                                      String dir, String fileName,
                                      OKHttpResultCallBack callback) {

        downloadGetWithTagAndParams(null, url, okHttpParams, dir, fileName,
                callback);
    }

    /**
     * 使用GET方式，下载文件
     * 可 指定 tag 标记
     *
     * @param url     请求目标文件的服务器地址
     * @param okHttpParams  请求参数
     * @param dir     要存放的文件路径
     * @param fileName    要保存的文件名字
     * @param callback 回调接口
     */
    public void downloadGetWithTagAndParams(Object tag, String url,
                                            OKHttpParams okHttpParams,
                                            String dir, String fileName,
                                            OKHttpResultCallBack callback) {

        dispatchDownloadGet(tag, url, okHttpParams, dir, fileName, callback);
    }

    /**
     * GET方式，检索下载文件
     *
     * @param url     文件地址
     * @param okHttpParams  请求参数
     * @param dir     下载存放路径
     * @param fileName    文件名
     * @param callback 回调
     */
    private void dispatchDownloadGet(Object tag, String url,
                                     OKHttpParams okHttpParams,
                                     final String dir, final String fileName,
                                     final OKHttpResultCallBack callback) {

        if (TextUtils.isEmpty(url)) throw new NullPointerException("url为空");
        if (TextUtils.isEmpty(dir)) throw new NullPointerException
                ("文件目录为空");
        if (TextUtils.isEmpty(fileName)) throw new
                NullPointerException("文件名为空");

        if (!NetUtil.isNetworkAvailable(appContext)) {
            notifyCanceled(tag, callback);
        } else {
            String requestUrl;
            // Unlike dispatchGet, the query is appended only when there is at least one plain
            // param.
            if (okHttpParams != null && okHttpParams.getParamCount() >= 1) {
                requestUrl = okHttpParams.appendQuery(url);
            } else {
                requestUrl = url;
            }

            Request.Builder builder = new Request.Builder().get()
                    .url(requestUrl);

            if (tag != null) {
                registerTag(tag);
                builder.tag(tag);
            }

            final Object tagObj = tag;

            client.newCall(builder.build()).enqueue(new com.squareup.okhttp.
                    Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    notifyFailure(tagObj, e, callback);
                }

                @Override
                public void onResponse(final Response response) throws
                        IOException {
                    saveResponseToFile(response, dir, fileName, tagObj,
                            callback);
                }
            });
        }
    }

    /**
     * 将响应内容写入文件，并通知下载进度与结果
     */
    private void saveResponseToFile(Response response, String dir,
                                    String fileName, Object tag,
                                    OKHttpResultCallBack callback) {
        // Runs on OkHttp's worker thread. Only a successful response touches the file; otherwise
        // the caller gets OKResponseException and the disk is left alone.
        if (response.isSuccessful()) {
            InputStream is = null;
            byte[] buf = new byte[1024];
            long totalLength = 0;
            int len;
            FileOutputStream fos = null;
            File file = new File(dir, fileName);
            try {
                is = response.body().byteStream();
                // An existing file with the same name is deleted and rewritten. The directory must
                // already exist, or FileOutputStream throws and the caller gets onFailure.
                if (file.exists()) {
                    file.delete();
                }
                fos = new FileOutputStream(file);
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    totalLength += len;
                    // Progress is reported once per read. Each len is at most 1024, and
                    // totalLength is the running sum. For example, a 2500-byte body read in full
                    // chunks reports 1024, 2048, then 2500. contentLength is -1 when the server
                    // does not send a length.
                    notifyProgress(tag, len, totalLength, response.body().contentLength(), callback);
                }
                fos.flush();
                // For downloads, onSuccess receives the absolute path of the saved file, not the
                // body text.
                notifySuccess(tag, file.getAbsolutePath(), callback);
            } catch (IOException e) {
                e.printStackTrace();
                notifyFailure(tag, e, callback);
                if (fos != null) file.delete();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            notifyFailure(tag, new OKResponseException(), callback);
            try {
                response.body().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private synchronized void registerTag(Object tag) {
        tags.add(tag);
        canceledTags.put(tag, false);
    }

    private synchronized void cancelByTag(Object tag, OnCancelRequestHandler
            onCancelRequestHandler) {
        // Only a tag that is still live can be cancelled. notifySuccess, notifyFailure and
        // notifyCanceled remove finished tags, so cancelling a completed or unknown tag throws
        // NullPointerException.
        if (tag == null || !tags.contains(tag)) throw new
                NullPointerException("tag为空或不存在");

        // The flag is set before client.cancel so that a failure caused by the cancellation is
        // swallowed in notifyFailure instead of reaching the caller. The first notify call that
        // sees the flag removes it.
        canceledTags.put(tag, true);
        client.cancel(tag);
        tags.remove(tag);

        if (onCancelRequestHandler != null) {
            // onCancel runs on the caller's thread right away. It is not posted to the main
            // handler.
            onCancelRequestHandler.onCancel();
        }
    }

    private synchronized void cancelAllRequests(OnCancelRequestHandler
                                           onCancelRequestHandler) {
        // When nothing is live, this returns early and onCancel is never called.
        if (tags == null || tags.isEmpty()) return;

        // The loop only reads tags. The list is cleared after every tag is cancelled and flagged.
        for (Object tag : tags) {
            client.cancel(tag);
            canceledTags.put(tag, true);
        }

        tags.clear();

        if (onCancelRequestHandler != null) {
            onCancelRequestHandler.onCancel();
        }
    }

    /**
     * 用RequestTag取消一个对应的请求
     */
    public void cancelRequest(Object tag, OnCancelRequestHandler
            onCancelRequestHandler) {
        cancelByTag(tag, onCancelRequestHandler);
    }

    /**
     * 取消当前所有请求
     */
    public void cancelAll(OnCancelRequestHandler
                                  onCancelRequestHandler) {
        cancelAllRequests(onCancelRequestHandler);
    }

    /**
     * 获取okHttpClient
     */
    public OkHttpClient getClient() {
        // This is the single shared client. Changes to it affect every request made through this
        // class.
        return client;
    }

    /**
     * 设置证书 支持多个证书
     *
     */
    public void setCertificates(InputStream... certificates) {
        installCertificates(certificates);
    }

    /**
     * Builds a trust store holding only the given certificates and installs it on the shared
     * client. From then on, TLS connections trust only servers whose chains lead to these
     * certificates. Any exception is printed and rethrown unchecked, and the client keeps its
     * previous socket factory.
     */
    private void installCertificates(InputStream... certificates) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // 证书
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty key store. A KeyStore must be loaded before
            // setCertificateEntry may be called.
            keyStore.load(null);
            int index = 0;
            // 遍历证书
            for (InputStream certificate : certificates) {
                // Aliases are "0", "1", "2", and so on, in argument order.
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory
                        .generateCertificate(certificate));

                // Each stream is closed once its certificate has been read. Errors from close are
                // ignored.
                try {
                    if (certificate != null) {
                        certificate.close();
                    }
                } catch (IOException e) {
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // 可信管理器
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());

            trustManagerFactory.init(keyStore);
            // 安全的随机数
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());

            // The socket factory applies to every later connection made by the shared client.
            client.setSslSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    /**
     * All four methods are called on the main thread through mainHandler. A null callback is
     * allowed and is skipped.
     */
    public interface OKHttpResultCallBack {
        void onSuccess(String s);
        void onProgress(int len, long totalLength, long contentLength);
        void onFailure(Exception e);
        void onCanceled();
    }

    public interface OnCancelRequestHandler {
        void onCancel();
    }

    /**
     * The live tag is dropped first. onCanceled is always posted, since there is no canceled-flag
     * check here.
     */
    private synchronized void notifyCanceled(final Object tag,
                                final OKHttpResultCallBack callback) {
        if (tag != null && tags.contains(tag)) {
            tags.remove(tag);
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onCanceled();
            }
        });
    }

    /**
     * The tag leaves the live list first. If the tag was cancelled, the flag is consumed and no
     * onFailure is posted.
     */
    private synchronized void notifyFailure(final Object tag, final Exception e,
                               final OKHttpResultCallBack callback) {
        if (tag != null && tags.contains(tag)) {
            tags.remove(tag);
        }

        if (isCanceled(tag)) {
            canceledTags.remove(tag);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onFailure(e);
                }
            });
        }
    }

    /**
     * Package-private, unlike the other notify methods. A cancelled tag has its flag consumed, and
     * no onSuccess is posted.
     */
    final synchronized void notifySuccess(final Object tag, final String s,
                             final OKHttpResultCallBack callback) {
        if (tag != null && tags.contains(tag)) {
            tags.remove(tag);
        }

        if (isCanceled(tag)) {
            canceledTags.remove(tag);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onSuccess(s);
                }
            });
        }
    }

    /**
     * This does not touch the live list, because more chunks may still follow.
     */
    private synchronized void notifyProgress(Object tag, final int len, final long
            totalLength, final long contentLength,
                                final OKHttpResultCallBack callback) {

        if (isCanceled(tag)) {
            // The flag stays set so the final notification is also suppressed.
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onProgress(len, totalLength,
                            contentLength);
                }
            });
        }
    }

    /**
     * Returns false for a null tag or one with no entry, so untagged requests always deliver their
     * callbacks. The containsKey check also keeps get from unboxing a null Boolean.
     */
    private synchronized boolean isCanceled(Object tag) {
        if (tag == null || !canceledTags.containsKey(tag)) {
            return false;
        }

        return canceledTags.get(tag);
    }
}
