/*
 * Stand-in for the Qiniu Android SDK's UploadManager (the registry's SDK dials fixed public
 * addresses and a public DNS server, which no run here may do). put() posts the file's bytes to
 * the upload host, a setting that the tests and the start command point at the back-end stand-in
 * on this machine, which keeps them under the key; the completion handler is called on the main
 * thread with the key, as the SDK does.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class UploadManager {
    /** Root of the upload service ("http://127.0.0.1:port"); files go to uploadHost + "/qiniu/upload". */
    public static String uploadHost = "http://127.0.0.1:8080";

    public void put(final String filePath, final String key, final String token,
                    final UpCompletionHandler completionHandler, UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject body = null;
                try {
                    byte[] data = read(new File(filePath));
                    HttpURLConnection c = (HttpURLConnection) new URL(uploadHost + "/qiniu/upload?key="
                            + URLEncoder.encode(key, "UTF-8") + "&token=" + URLEncoder.encode(token, "UTF-8")).openConnection();
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setConnectTimeout(10000);
                    c.setReadTimeout(10000);
                    c.setRequestProperty("Content-Type", "application/octet-stream");
                    try (OutputStream os = c.getOutputStream()) {
                        os.write(data);
                    }
                    int status = c.getResponseCode();
                    InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
                    String text = in == null ? "" : new String(readAll(in), "UTF-8");
                    body = text.isEmpty() ? null : new JSONObject(text);
                    info = new ResponseInfo(status, status == 200 ? null : text);
                } catch (Exception e) {
                    info = new ResponseInfo(-1, String.valueOf(e));
                }
                final ResponseInfo result = info;
                final JSONObject response = body;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        completionHandler.complete(key, result, response);
                    }
                });
            }
        }).start();
    }

    private static byte[] read(File f) throws Exception {
        try (InputStream in = new FileInputStream(f)) {
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        in.close();
        return bos.toByteArray();
    }
}
