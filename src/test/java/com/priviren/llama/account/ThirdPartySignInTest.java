/*
 * From the welcome screen, opens registration and taps the three third-party sign-in icons,
 * checking that each shows the same failure toast. It then shows the screen still works by typing
 * a phone number, tapping send and waiting for the code-sent toast.
 */
package com.priviren.llama.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.priviren.llama.BackendTest;
import com.priviren.llama.R;
import com.priviren.llama.TestSupport;
import com.priviren.llama.activity.login.WelcomeActivity;
import com.priviren.llama.welcom.RegistFirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartySignInTest extends BackendTest {
    @Test
    public void weiboWechatAndQqReportUnavailableAndTheScreenStaysUsable() {
        TestSupport.startBackend();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Ui.click(welcome, R.id.txtRegister);
        RegistFirstActivity first = Robolectric.buildActivity(RegistFirstActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();
        for (int id : new int[] {R.id.ivXinLang, R.id.ivWechat, R.id.ivQQ}) {
            Ui.click(first, id);
            // Ui.toast reads only the latest toast, so each check sees the toast from the click
            // just before it.
            assertEquals("授权失败", Ui.toast());
        }
        assertFalse(first.isFinishing());
        Ui.type(first, R.id.tvLogin, "13944440001");
        Ui.click(first, R.id.tvSend);
        // Polled, because the send-code answer arrives after the click returns.
        Ui.waitToast("验证码发送成功");
    }
}
