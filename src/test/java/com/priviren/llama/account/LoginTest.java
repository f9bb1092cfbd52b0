/*
 * Drives login from the welcome screen through LoginActivity against StubBackend. An empty phone
 * is rejected on the device, a wrong password shows the server's own message, and the right
 * password starts MainActivity. After success the test checks that the token and login state are
 * stored, the launcher closes, the IM client opens for that user and the profile is kept. Answers
 * arrive asynchronously, so every check that depends on the server waits instead of asserting at
 * once.
 */
package com.priviren.llama.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.priviren.llama.BackendTest;
import com.priviren.llama.MainActivity;
import com.priviren.llama.R;
import com.priviren.llama.TestSupport;
import com.priviren.llama.activity.login.LoginActivity;
import com.priviren.llama.activity.login.WelcomeActivity;
import com.priviren.llama.activity.message.leancloud.AVImClientManager;
import com.priviren.llama.helper.UserInfoDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends BackendTest {
    @Test
    public void logsInFromTheLauncherAndAWrongPasswordShowsTheServersMessage() {
        // The back end is started inside the test body because this class has no @Before step of
        // its own.
        TestSupport.startBackend();
        String token = StubBackend.createUser("13911110001", "secret1", 0);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.llContainer).getVisibility());
        Ui.click(welcome, R.id.txtLogin);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), Ui.started(next));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();

        // With the phone field empty, the check happens on the device and the input_phone toast
        // appears at once, with no wait.
        Ui.click(login, R.id.txtLogin);
        assertEquals(login.getString(R.string.input_phone), Ui.toast());

        Ui.type(login, R.id.edtPhone, "13911110001");
        Ui.type(login, R.id.edtPwd, "wrong12");
        Ui.click(login, R.id.txtLogin);
        // The wrong-password toast comes from the server's answer, so it is awaited. The screen
        // must stay open so the user can retry.
        Ui.waitToast("密码错误");
        assertFalse(login.isFinishing());

        Ui.type(login, R.id.edtPwd, "secret1");
        Ui.click(login, R.id.txtLogin);
        Ui.waitStarted(login, MainActivity.class);
        // The token the login stored can differ from the one createUser returned, so both are
        // resolved to user ids and those are compared.
        assertEquals(StubBackend.userId(token), StubBackend.userId(Ui.pref(login, "token")));
        assertEquals("true", Ui.pref(login, "loginState"));
        TestSupport.waitFor(welcome::isFinishing);
        // signed in as at a start with a stored login: IM client open, profile kept
        assertEquals(StubBackend.userId(token), AVImClientManager.getInstance().getClientId());
        // The profile is written after a further answer, so it is polled until present before its
        // mobile is read.
        TestSupport.waitFor(() -> UserInfoDbHelper.getInstance().getUserInfo(login) != null);
        assertEquals("13911110001", UserInfoDbHelper.getInstance().getUserInfo(login).getMobile());
    }
}
