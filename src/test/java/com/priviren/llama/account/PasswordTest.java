/*
 * Tests both ways to change a password against StubBackend. The first is the old-and-new form
 * reached from the security screen, followed by a check that only the new password logs in. The
 * second is the SMS reset screen, where a wrong code first shows the server's message and then the
 * real code succeeds. Server-side results are read from StubBackend's records after the app's
 * toasts confirm that each answer has arrived.
 */
package com.priviren.llama.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.priviren.llama.BackendTest;
import com.priviren.llama.MainActivity;
import com.priviren.llama.R;
import com.priviren.llama.TestSupport;
import com.priviren.llama.activity.login.LoginActivity;
import com.priviren.llama.activity.profile.ModifyPassWordActivity;
import com.priviren.llama.personinfo.ModifyPwdActivity;
import com.priviren.llama.personinfo.SafeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends BackendTest {
    @Test
    public void changedPasswordIsTheOnlyOneThatLogsIn() {
        TestSupport.startBackend();
        // a stored login in a new process: no screen has handed in a token yet
        TestSupport.logIn(StubBackend.createUser("13955550001", "secret1", 0));
        // The security screen is built with no intent. It reads the login that TestSupport.logIn
        // stored.
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        Ui.click(safe, R.id.rllyPwd);
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class,
                shadowOf(safe).getNextStartedActivity()).setup().get();
        // Submitting with both fields empty is stopped on the device with the enter-password-first
        // toast.
        Ui.click(modify, R.id.ivLoginOut);
        assertEquals("请先输入密码", Ui.toast());
        Ui.type(modify, R.id.tvOldSecret, "secret1");
        Ui.type(modify, R.id.tvNewSecret, "secret2");
        Ui.click(modify, R.id.ivLoginOut);
        Ui.waitToast("密码修改成功");
        TestSupport.waitFor(modify::isFinishing);

        // A fresh LoginActivity proves the change on the server: the old password now gets the
        // wrong-password answer, and only the new one reaches MainActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Ui.type(login, R.id.edtPhone, "13955550001");
        Ui.type(login, R.id.edtPwd, "secret1");
        Ui.click(login, R.id.txtLogin);
        Ui.waitToast("密码错误");
        Ui.type(login, R.id.edtPwd, "secret2");
        Ui.click(login, R.id.txtLogin);
        Ui.waitStarted(login, MainActivity.class);
    }

    @Test
    public void resetsThePasswordBySmsAndAWrongCodeShowsTheServersMessage() {
        TestSupport.startBackend();
        String id = StubBackend.userId(StubBackend.createUser("13955550002", "secret1", 0));
        Ui.logIn("13955550002", "secret1");
        ModifyPassWordActivity modify = Robolectric.buildActivity(ModifyPassWordActivity.class).setup().get();
        // The code is requested while edtPhone is still empty. The wait below expects the code for
        // the account's own mobile.
        Ui.click(modify, R.id.txtSend);
        TestSupport.waitFor(() -> StubBackend.smsCode("13955550002") != null);
        Ui.type(modify, R.id.edtPhone, "13955550002");
        // Picks a code that cannot match the real one: if the server's code is 999999, 000000 is
        // typed instead; otherwise 999999 is typed.
        Ui.type(modify, R.id.edtVerificationCode, "999999".equals(StubBackend.smsCode("13955550002")) ? "000000" : "999999");
        Ui.type(modify, R.id.edtPwd, "secret3");
        Ui.click(modify, R.id.titleRightTextView);
        Ui.waitToast("验证码不正确");
        Ui.type(modify, R.id.edtVerificationCode, StubBackend.smsCode("13955550002"));
        Ui.click(modify, R.id.titleRightTextView);
        Ui.waitToast("更新成功");
        // StubBackend keeps the password in the user record's "pwd" field, so the reset is checked
        // directly on the server side.
        assertEquals("secret3", StubBackend.user(id).getString("pwd"));
    }
}
