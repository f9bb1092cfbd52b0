/*
 * Covers the settings screen in two tests. The first writes a 2048-byte file under the app's
 * external data directory and checks that the size label reads "2.00KB". It then clears the cache
 * and checks the label, the directory and the toast, then follows the terms, rating and update
 * rows. The second logs a created user in, taps log out, and checks that the stored token and
 * login state are gone and that a new welcome screen shows its container.
 */
package com.priviren.llama.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.priviren.llama.BackendTest;
import com.priviren.llama.R;
import com.priviren.llama.TestSupport;
import com.priviren.llama.activity.login.LoginActivity;
import com.priviren.llama.activity.login.WelcomeActivity;
import com.priviren.llama.personinfo.ProtocolActivity;
import com.priviren.llama.personinfo.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends BackendTest {
    @Test
    public void showsAndClearsTheCacheOpensTheTermsRatesAndFindsNoUpdate() throws Exception {
        // The cache size label counts the files under this directory, which is created if absent.
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.priviren.llama");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "cache.bin"))) {
            // 2048 zero bytes divided by 1024 is exactly 2, which the label shows with two
            // decimals as "2.00KB".
            out.write(new byte[2048]);
        }
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("2.00KB", Ui.text(setting, R.id.ivStackNext));
        Ui.click(setting, R.id.rllyStack);
        // waitToast polls, so the clearing may finish after the click returns.
        Ui.waitToast("缓存已清除");
        assertEquals("0B", Ui.text(setting, R.id.ivStackNext));
        // Clearing removes the directory itself, not only the file inside it.
        assertFalse(dir.exists());

        Ui.click(setting, R.id.rllyProtocol);
        Intent terms = shadowOf(setting).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), Ui.started(terms));
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, terms).setup().get();
        WebView page = protocol.findViewById(R.id.textView1);
        // The WebView shadow records the last URL passed to loadUrl; the terms page is loaded from
        // the app's assets.
        assertEquals("file:///android_asset/index.html", shadowOf(page).getLastLoadedUrl());

        Ui.click(setting, R.id.rllyEvaluate);
        // The rating row starts an intent whose data is a market URI built from the package name.
        assertEquals("market://details?id=com.priviren.llama", shadowOf(setting).getNextStartedActivity().getDataString());

        Ui.click(setting, R.id.rllyUpdate);
        // The expected text is resolved from the no_update string resource at run time rather than
        // written out.
        Ui.waitToast(setting.getString(R.string.no_update));
    }

    @Test
    public void logsOutBackToTheLoggedOutStart() {
        TestSupport.startBackend();
        StubBackend.createUser("13933330001", "secret1", 0);
        Ui.logIn("13933330001", "secret1");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Ui.click(setting, R.id.ivLoginOut);
        // waitStarted drains started intents until one names LoginActivity.
        Ui.waitStarted(setting, LoginActivity.class);
        // Ui.pref returns null for an absent key, so these two checks prove both keys were removed
        // from the "user" preferences.
        assertNull(Ui.pref(setting, "token"));
        assertNull(Ui.pref(setting, "loginState"));
        // A new WelcomeActivity is built after logout so its layout reflects the cleared login
        // state.
        WelcomeActivity start = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, start.findViewById(R.id.llContainer).getVisibility());
    }
}
