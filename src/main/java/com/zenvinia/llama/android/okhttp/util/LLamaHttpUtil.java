/*
 * Sends GET or POST requests with OkHttp and reports results on the main thread. The static
 * helpers build an instance through Builder and run execute, which checks connectivity, adds auth
 * and device headers, builds the url or form body from LLamaHttpParams and enqueues the call.
 * download posts a form to a full url and streams the response into a file via saveResponse,
 * reporting progress per chunk. Callbacks pass through mainHandler, except failures thrown
 * synchronously and caught in requestWithParams.
 */
package com.zenvinia.llama.android.okhttp.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.priviren.llama.android.bean.global.Constant;
import com.priviren.llama.android.util.GlobalUtil;
import com.priviren.llama.android.util.L;
import com.zenvinia.llama.android.okhttp.exception.OKResponseException;
import com.zenvinia.llama.android.okhttp.param.LLamaHttpParams;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 *
 * llama的http工具类
 * 用处1：简化okhttpClient的调用，不可避免的调用部分代码呗精简包括异常
 * 用处2：整个http工具类的回调将设计在主线程
 */
public final class LLamaHttpUtil {
	/**
	 * Each instance owns its own client, and the static helpers build a new instance per request,
	 * so clients are not shared between calls.
	 */
	private OkHttpClient client = new OkHttpClient();
	public enum RequestType{GET,POST};
	private RequestType requestType;
	/**
	 * Bound to the main looper; the notify methods post through it so callbacks run on the UI
	 * thread.
	 */
	private Handler mainHandler;
	private String path;
	private boolean needAuth;
	private LLamaHttpUtil(Builder builder) {
		this.path = builder.url;
		this.requestType=builder.requestType;
		this.needAuth=builder.needAuth;
		// An empty path throws NullPointerException unless the builder allowed it;
		// requestWithParams turns that into onFailure.
		if (!builder.allowEmptyPath&&TextUtils.isEmpty(path)) {
			throw new NullPointerException("path must be build");
		}
		mainHandler = new Handler(Looper.getMainLooper());

		// Connect and read each time out after 10 seconds; a timeout arrives as an IOException in
		// the enqueue callback's onFailure.
		client.setConnectTimeout(10, TimeUnit.SECONDS);
		client.setReadTimeout(10, TimeUnit.SECONDS);
	}
	
	/**
	 * 不带参数发起请求
	 * Context 必须使用全应用的context 使用getApplicationContext()方法获取
	 * @param context
	 * @param path 请求路径
	 * @param callBack 请求回调，内部已经将回调更换到主线程
	 */
	public static void request(Context context,String path,RequestType requestType,final ResultCallBack callBack) {
		// Null params mean no query string for GET and an empty form for POST.
		requestWithParams(context,path,null,requestType,callBack);
	}
	/**
	 * 使用map构造参数，请注意部分参数需要url参数形式存在
	 * Context 必须使用全应用的context 使用getApplicationContext()方法获取
	 * @param context 全局context
	 * @param map 参数map，需要注意参数类型
	 * @param path 接口路径
	 */
	public static void requestWithMap(Context context,Map<String,String> map,String path,RequestType requestType,final ResultCallBack callBack){
		LLamaHttpParams params=new LLamaHttpParams();
		params.putAll(map);
		requestWithParams(context, path, params,requestType, callBack);
	}
	/**
	 * 使用参数构造方式发起请求
	 * @param context 全局context
	 * @param path 接口路径
	 * @param params 参数
	 * @param callBack 请求回调
	 */
	public static void requestWithParams(Context context,String path,LLamaHttpParams params,RequestType requestType,final ResultCallBack callBack){
		// Builder keeps needAuth at true, so every helper request carries the auth header.
		Builder builder=new Builder();
		builder.setUrl(path);
		builder.setRequestType(requestType);
		try {
			builder.build().execute(context,params, callBack);
		} catch (Exception e) {
			// Exceptions thrown before enqueue, such as from a null requestType or empty path,
			// reach onFailure on the calling thread, not through mainHandler.
			e.printStackTrace();
			callBack.onFailure(e);
		}
	}
	/**
	 * 执行请求
	 * Context 必须使用全应用的context 使用getApplicationContext()方法获取
	 * @param context 全局context
	 * @param params 请求参数
	 * @param callBack 请求回调，内部已经将回调更换到主线程
	 * @throws Exception
	 */
	public void execute(Context context,final LLamaHttpParams params, final ResultCallBack callBack) throws Exception {
		if (!NetUtil.isNetworkAvailable(context)) {
			notifyNoInternet(callBack);
			// With no network, noInternet is posted and no request is made.
			return;
		}
		Request.Builder builder=new Request.Builder();
		if (needAuth){
			// Token comes from SharedPreferences named by Constant.TABLE_USER; a missing token
			// sends an empty header value.
			builder.addHeader("auth",getToken(context));
			L.log("llamaHttp auth header added");
		}
		builder.addHeader("lcObjId",GlobalUtil.getInstallation(context));
		builder.addHeader("platform","Android");
		builder.addHeader("version",GlobalUtil.getVersionName(context));
		builder.addHeader("channel",GlobalUtil.getChannelName(context));
		// A null requestType makes this switch throw NullPointerException.
		switch (requestType){
			case GET:
				builder.url(buildUrl(path,params));
				break;
			case POST:
				FormEncodingBuilder formBuilder = new FormEncodingBuilder();
				// Only string params become form fields; files put into params are not sent.
				if (params != null && params.getParamCount() >= 1) {
					for (String key : params.getKeys()) {
						formBuilder.add(key, params.getValue(key));
					}
				}
				// The POST path is appended to Constant.PRE_URL as for GET, but without a query
				// string.
				builder.post(formBuilder.build()).url(Constant.PRE_URL+path);
				L.log("llamaHttp url = "+Constant.PRE_URL+path);
				L.log("llamaHttp params \n"+buildBody(params));

				break;
		}

		client.newCall(builder.build()).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				notifyFailure(e, callBack);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				if (response.isSuccessful()) {
					// The body is read fully here on OkHttp's worker thread before the string is
					// posted.
					notifySuccess(response.body().string(), callBack);
				} else {
					// A status outside 200-299 gives a plain Exception with no message, and the
					// unread body is closed.
					notifyFailure(new Exception(), callBack);
					response.body().close();
				}
			}
		});
	}

	/**
	 * Builds log text as " key value" lines, e.g. {a=1} gives " a 1" plus a newline; empty values
	 * are skipped, and any exception, such as from null params, yields an empty string.
	 */
	private String buildBody(LLamaHttpParams params) {
		String body="";
		try {

			StringBuilder stringBuilder=new StringBuilder();
				for (String key : params.getKeys()) {
					if (!TextUtils.isEmpty(key)) {
						stringBuilder.append(" " + key + " ");
					}
					if (!TextUtils.isEmpty(params.getValue(key))) {
						stringBuilder.append(params.getValue(key) + "\n");
					}
				}
			body=stringBuilder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return body;
	}

	private void notifyNoInternet(final ResultCallBack callBack){
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callBack!=null) {
					callBack.noInternet();
				}
			}
		});
	}

	@NonNull
	private String getToken(Context context) {
		return context.getSharedPreferences(Constant.TABLE_USER, Context.MODE_PRIVATE)
                .getString(Constant.TABLE_USER_ROW_TOKEN, "");
	}

	private String buildUrl(String path,final LLamaHttpParams params) {
		// Example: path user/info with {id=3} gives PRE_URL followed by user/info?id=3; null
		// params add nothing.
		return  Constant.PRE_URL+path+(params == null ? "" : params.toQueryString());
	}

	private void notifyFailure(final Exception e,final ResultCallBack callBack){
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callBack!=null) {
					callBack.onFailure(e);
				}
			}
		});
	}
	
	private void notifySuccess(final String result,final ResultCallBack callBack){
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callBack!=null) {
					callBack.onResponse(result);
				}
			}
		});
	}


	/**
	 * 文件下载方法
	 * Context 必须使用全应用的context 使用getApplicationContext()方法获取
	 * @param context 全局context
	 * @param url 下载链接
	 * @param params 请求参数
	 * @param dir 文件目录
	 * @param fileName 文件名
	 * @param callback 回调
	 */
	public void download(final Context context,final String url, final LLamaHttpParams params, final String dir, final String fileName, final FileDownloadCallback callback) {
		// Argument checks come before the network check, and each failure is posted to the
		// callback instead of thrown.
		if (TextUtils.isEmpty(url)) {
			notifyFailure(new NullPointerException("文件目url为空录为空"), callback);
			return;
		}
		if (TextUtils.isEmpty(dir)) {
			notifyFailure(new NullPointerException("文件目录为空"), callback);
			return;
		}
		if (TextUtils.isEmpty(fileName)) {
			notifyFailure(new NullPointerException("文件名为空"), callback);
			return;
		}
		if (!NetUtil.isNetworkAvailable(context)) {
			notifyNoInternet(callback);
			return;
		}

		// Downloads always POST a form of the string params to the url as given: no PRE_URL prefix
		// and none of the headers execute adds.
		FormEncodingBuilder builder=new FormEncodingBuilder();
		if (params != null && params.getParamCount() >= 1) {
			for (String key : params.getKeys()) {
				builder.add(key, params.getValue(key));
			}
		}
		RequestBody body=builder.build();

		Request request = new Request.Builder().post(body).url(url).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				notifyFailure(e, callback);
			}

			@Override
			public void onResponse(Response response) {
				// Runs on OkHttp's worker thread, so the file is written off the main thread.
				saveResponse(response, dir, fileName, callback);
			}
		});
	}

	/**
	 * 将response数据保存为文件，内部异常将被处理在FileDownloadCallback中
	 * @param response 返回结果
	 * @param dir 文件目录
	 * @param fileName 文件名
	 * @param callback
	 */
	private void saveResponse(Response response, String dir, String fileName, FileDownloadCallback callback) {
		InputStream is = null;
		byte[] buf = new byte[1024];
		int len = 0;
		FileOutputStream fos = null;
		if (response.isSuccessful()) {
			File file = new File(dir, fileName);
			try {
				long bytesDone = 0;
				is = response.body().byteStream();
				// An existing file of the same name is deleted and replaced.
				if (file.exists()) {
					file.delete();
				}
				fos = new FileOutputStream(file);
				while ((len = is.read(buf)) != -1) {
					fos.write(buf, 0, len);
					bytesDone += len;
					// Progress is posted after every read of up to 1024 bytes, so a 2500-byte body
					// posts at least three times, ending at bytesDone 2500; totalBytes is -1 when
					// the length is unknown.
					notifyProgress(len, bytesDone, response.body().contentLength(), callback);
				}
				fos.flush();
				// The success result is the saved file's absolute path, not the body.
				notifySuccess(file.getAbsolutePath(), callback);


			} catch (IOException e) {
				e.printStackTrace();
				notifyFailure(e, callback);
				// A partly written file is removed once the output stream was opened.
				if (fos != null) file.delete();
			} finally {
				// fos is opened only after is is set, so checking is first cannot skip an open
				// fos.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						if (fos != null) fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			// Unsuccessful responses report OKResponseException and close the unread body.
			notifyFailure(new OKResponseException(), callback);
			try {
				response.body().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void notifyProgress(final int readCount,final long bytesDone,final long totalBytes,final FileDownloadCallback callback){
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onProgress(readCount, bytesDone, totalBytes);
				}
			}
		});
	}

	public static class Builder{
		private String url;
		private RequestType requestType;
		/**
		 * Auth is on by default; the empty-path check applies unless allowEmptyPath is set.
		 */
		private boolean needAuth=true;
		private boolean allowEmptyPath;
		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public LLamaHttpUtil build() {
			return new LLamaHttpUtil(this);
		}


		public RequestType getRequestType() {
			return requestType;
		}

		public void setRequestType(RequestType requestType) {
			this.requestType = requestType;
		}

		public boolean isNeedAuth() {
			return needAuth;
		}

		public void setNeedAuth(boolean needAuth) {
			this.needAuth = needAuth;
		}

		public boolean isAllowEmptyPath() {
			return allowEmptyPath;
		}

		public void setAllowEmptyPath(boolean allowEmptyPath) {
			this.allowEmptyPath = allowEmptyPath;
		}
	}



}
