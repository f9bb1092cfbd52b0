package com.priviren.llama;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.priviren.llama.android.bean.global.Constant;
import com.priviren.llama.connection.URLFactory;
import com.qiniu.android.storage.UploadManager;
import com.zenvinia.llama.android.retrofit.NetWork;

import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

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
        Constant.PRE_URL = root;
        NetWork.baseUrl = root + "/";
        URLFactory.PRE_URL = root;
        URLFactory.CIRCLE_PRE_URL = root;
        UploadManager.uploadHost = root;
        // NetWork keeps the context (token) and baseUrl of its first caller: drop it, so this test's are used.
        ReflectionHelpers.setStaticField(NetWork.class, "instance", null);
        return root;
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
