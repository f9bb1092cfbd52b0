/*
 * Tests the older GIF splash in the welcom package, which routes only on the "loginState" value in
 * the "user" preferences. The class does not extend BackendTest, so no back end is started and no
 * settle step runs. Each test checks which screen the splash starts and that the splash then
 * finishes itself.
 */
package com.priviren.llama.account;

import android.content.Context;

import com.priviren.llama.MainActivity;
import com.priviren.llama.TestSupport;
import com.priviren.llama.activity.login.LoginActivity;
import com.priviren.llama.welcom.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OldWelcomeTest {

    @Test
    public void gifSplashRoutesLoggedOutUsersToLogin() {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Fresh preferences hold no login state, so the splash must send the user to
        // LoginActivity.
        Ui.waitStarted(splash, LoginActivity.class);
        TestSupport.waitFor(splash::isFinishing);
    }

    @Test
    public void gifSplashRoutesLoggedInUsersToTheMainScreen() {
        // The literal string "true" is what the splash compares against; any other value takes the
        // logged-out route.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("loginState", "true").commit();
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Ui.waitStarted(splash, MainActivity.class);
        TestSupport.waitFor(splash::isFinishing);
    }
}
