/*
 * Each call starts a new thread that streams the URL into a uniquely named part file, renames that
 * file onto the target and then reports back exactly once on the main thread: one progress call on
 * success or one failure call.
 */
package com.priviren.llama.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.priviren.llama.android.bean.message.AudioMessageBody;
import com.priviren.llama.android.bean.message.MessageDetail;
import com.priviren.llama.android.util.EnvironmentUtil;
import com.priviren.llama.android.util.JsonUtil;
import com.zenvinia.llama.android.okhttp.util.FileDownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches a received voice message into the audio directory under its file name. Until it is
 * downloaded, the body's localUrl holds the address the IM message gave. Progress and failure are
 * posted to the main thread.
 */
public class AudioDownloadHelper {

    /**
     * Bound to the main looper, so the callback methods run on the UI thread even though the copy
     * runs on a background thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void download(Context context, MessageDetail detail, final FileDownloadCallback callback) {
        // Parsed on the caller's thread before the worker starts, so a parse error is thrown to
        // the caller and never reaches callback.onFailure.
        final AudioMessageBody body = JsonUtil.parseObject(detail.getContent(), AudioMessageBody.class);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(EnvironmentUtil.getAudioDir());
                // getName keeps only the last path segment, so a file name such as "a/b/v.amr" is
                // saved as "v.amr" directly in the audio directory; a null name becomes the string
                // "null".
                String name = new File(String.valueOf(body.getFileName())).getName();
                File target = new File(dir, name);
                // Written beside the target first, so a source that is the target itself is read whole.
                File part = new File(dir, name + "." + System.nanoTime() + ".part");
                try {
                    dir.mkdirs();
                    URLConnection connection = new URL(body.getLocalUrl()).openConnection();
                    // getContentLength returns -1 when the server sends no length; that case is
                    // handled when the progress is reported.
                    final long total = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(part);
                    byte[] buf = new byte[1024];
                    long done = 0;
                    int len;
                    try {
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            done += len;
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    // A failed rename is turned into an exception, so it takes the same failure
                    // path as a network error and the part file is removed.
                    if (!part.renameTo(target)) {
                        throw new IOException("cannot move " + part);
                    }
                    final long bytesDone = done;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // This is the single progress call, made only after success. With no
                            // known length the byte count is also given as the total, e.g. 5000
                            // bytes gives onProgress(5000, 5000, 5000). The first argument is cast
                            // to int.
                            callback.onProgress((int) bytesDone, bytesDone, total < 0 ? bytesDone : total);
                        }
                    });
                } catch (final Exception e) {
                    // Removes the partial copy; the target is only ever written by the rename, so
                    // a failed download leaves an existing target as it was.
                    part.delete();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }
}
