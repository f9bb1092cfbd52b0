/*
 * Opens the account-safety screen from settings for a logged-in user and clicks its three
 * third-party binding rows. It checks that each click shows the same failure toast, that the
 * screen stays open, and that the "weibouid" preference holds the text "null". It then destroys
 * that screen, builds another SafeActivity, and reads MainApplication's private mList by
 * reflection to check that the destroyed instance is no longer held.
 */
package com.priviren.llama.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.priviren.llama.BackendTest;
import com.priviren.llama.MainApplication;
import com.priviren.llama.R;
import com.priviren.llama.TestSupport;
import com.priviren.llama.personinfo.SafeActivity;
import com.priviren.llama.personinfo.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class SafeTest extends BackendTest {
    @Test
    public void bindingWeiboWechatOrQqReportsThePlatformUnavailable() throws Exception {
        TestSupport.startBackend();
        StubBackend.createUser("13988880001", "secret1", 0);
        Ui.logIn("13988880001", "secret1");
        // Settings is built only after logIn returns, so the login state it reads is already
        // stored.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Ui.click(setting, R.id.rllySafe);
        ActivityController<SafeActivity> opened = Robolectric.buildActivity(SafeActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup();
        SafeActivity safe = opened.get();
        for (int id : new int[] {R.id.rllyXinlan, R.id.rllyWechat, R.id.rllyQQ}) {
            Ui.click(safe, id);
            assertEquals("授权失败", Ui.toast());
        }
        assertFalse(safe.isFinishing());
        // Compares against the four-letter text "null", not a null reference, so the stored entry
        // is expected to be that string.
        assertEquals("null", Ui.pref(safe, "weibouid"));

        // Leaving the screen lets the application's activity list drop it.
        opened.destroy();
        // A second SafeActivity goes through full setup after the first is destroyed, so the list
        // check below runs after another instance has started its lifecycle.
        Robolectric.buildActivity(SafeActivity.class).setup();
        // getDeclaredField finds the private field declared on MainApplication itself, and
        // setAccessible is needed before get can read a private field.
        Field list = MainApplication.class.getDeclaredField("mList");
        list.setAccessible(true);
        assertFalse(((List<?>) list.get(MainApplication.getInstance())).contains(safe));
    }
}
