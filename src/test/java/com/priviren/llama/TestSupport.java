package com.priviren.llama;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.StubBackend;

/**
 * Shared test helper: starts the back-end stand-in (once per class loader) and points the app's
 * static roots at it; waitFor runs the main looper until a condition holds.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the stand-in if needed and empties it (StubBackend.reset), sets Constant.PRE_URL,
     *  NetWork.baseUrl, URLFactory.PRE_URL and the Qiniu upload host to it, and returns its root
     *  ("http://127.0.0.1:port"). Seed and read its state with StubBackend's static calls:
     *  createUser(mobile, pwd, balance) -> token, userId(token), smsCode(mobile),
     *  createPlay(token, content, fee) / createFinishedPlay(token, actorToken, content, fee) -> play id,
     *  user(id), play(id), file(key), paid(orderNo). */
    public static String startBackend() {
        String root = StubBackend.start();
        StubBackend.reset();
        // Set by name, so this helper compiles while one of those classes is still missing.
        setStatic("com.priviren.llama.android.bean.global.Constant", "PRE_URL", root);
        setStatic("com.zenvinia.llama.android.retrofit.NetWork", "baseUrl", root + "/");
        setStatic("com.priviren.llama.connection.URLFactory", "PRE_URL", root);
        setStatic("com.priviren.llama.connection.URLFactory", "CIRCLE_PRE_URL", root);
        setStatic("com.qiniu.android.storage.UploadManager", "uploadHost", root);
        // NetWork keeps the context (token) and baseUrl of its first caller: drop it, so this test's are used.
        try {
            org.robolectric.util.ReflectionHelpers.setStaticField(Class.forName("com.zenvinia.llama.android.retrofit.NetWork"), "instance", null);
        } catch (ReflectiveOperationException e) {
            // class not built yet
        }
        return root;
    }

    /** Idles the main looper in a short sleep loop until cond holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void setStatic(String className, String field, String value) {
        try {
            Class.forName(className).getField(field).set(null, value);
        } catch (ReflectiveOperationException e) {
            // class not built yet: nothing to point
        }
    }
}
