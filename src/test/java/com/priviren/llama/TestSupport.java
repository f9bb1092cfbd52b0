package com.priviren.llama;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.priviren.llama.android.bean.global.Constant;
import com.priviren.llama.connection.URLFactory;
import com.qiniu.android.storage.UploadManager;
import com.zenvinia.llama.android.retrofit.NetWork;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import backend.StubBackend;

/**
 * Shared test helper: starts the back-end stand-in (once per class loader) and points the app's
 * static roots at it; waitFor runs the main looper until a condition holds.
 */
public final class TestSupport {
    private static String root;
    private static int users;
    private TestSupport() {
    }

    /** Starts the stand-in if needed and empties it (StubBackend.reset), sets Constant.PRE_URL,
     *  NetWork.baseUrl, URLFactory.PRE_URL and the Qiniu upload host to it, and returns its root
     *  ("http://127.0.0.1:port"). Seed and read its state with StubBackend's static calls:
     *  createUser(mobile, pwd, balance) -> token, userId(token), smsCode(mobile),
     *  createPlay(token, content, fee) / createFinishedPlay(token, actorToken, content, fee) -> play id,
     *  user(id), play(id), file(key). */
    public static String startBackend() {
        root = StubBackend.start();
        StubBackend.reset();
        Constant.PRE_URL = root;
        NetWork.baseUrl = root + "/";
        URLFactory.PRE_URL = root;
        URLFactory.CIRCLE_PRE_URL = root;
        UploadManager.uploadHost = root;
        // NetWork keeps the context (token) and baseUrl of its first caller: drop it, so this test's are used.
        ReflectionHelpers.setStaticField(NetWork.class, "instance", null);
        return root;
    }

    /** A user the stand-in holds, with this balance; returns its token. */
    public static String newUser(long balance) {
        return StubBackend.createUser("138" + String.format("%08d", ++users), "pw123456", balance);
    }

    /** Stores the user as the app does after login: token and user id. */
    public static void logIn(String token) {
        RuntimeEnvironment.getApplication().getSharedPreferences(Constant.TABLE_USER, Context.MODE_PRIVATE).edit()
                .putString(Constant.TABLE_USER_ROW_TOKEN, token)
                .putString(Constant.TABLE_USER_LOGIN_ID, StubBackend.userId(token)).commit();
    }

    /** A request another device makes (setup only): a form POST as that user; answers the envelope. */
    public static JSONObject post(String token, String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(root + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("auth", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return JSONObject.parseObject(s.next());
        }
    }

    /**
     * MainActivity embeds its tabs through LocalActivityManager; Robolectric's ActivityThread has no
     * system context for the SDK-sandbox check that SDK 35 runs on such a start, so that check is
     * switched off here.
     */
    public static void allowEmbeddedActivities() {
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
    }

    /** Runs the main looper until the stand-in has been idle for 300 ms, so that no answer to this
     *  test's requests reaches the main looper after the test, in the next test's set-up. */
    public static void settle() {
        long last = -2;
        long since = System.currentTimeMillis();
        while (System.currentTimeMillis() - since < 300) {
            shadowOf(Looper.getMainLooper()).idle();
            long now = StubBackend.answered();
            if (now != last || now < 0) {
                last = now;
                since = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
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

}
