/*
 * Tests changing and binding the account's phone number against StubBackend. Two flows replace an
 * existing number in two steps, one from the security screen and one from the newer profile
 * screens. Two others bind a number to an account that has none; such an account is made by
 * calling the Weibo login endpoint through the app's own BaseHttpClient. Each flow reads the SMS
 * codes straight from StubBackend and ends by checking the mobile in the server's user record. The
 * change flow also checks the mobile kept in the app's preferences.
 */
package com.priviren.llama.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import com.priviren.llama.BackendTest;
import com.priviren.llama.R;
import com.priviren.llama.TestSupport;
import com.priviren.llama.activity.profile.BindPhoneActivity;
import com.priviren.llama.activity.profile.ReplacePhoneStepOneActivity;
import com.priviren.llama.activity.profile.ReplacePhoneStepTwoActivity;
import com.priviren.llama.connection.BaseHttpClient;
import com.priviren.llama.connection.URLFactory;
import com.priviren.llama.message.MessageParameter;
import com.priviren.llama.parser.TokenParser;
import com.priviren.llama.parser.model.Token;
import com.priviren.llama.personinfo.AddPhoneActivity;
import com.priviren.llama.personinfo.ChangePhoneOneActivity;
import com.priviren.llama.personinfo.ChangePhoneTwoActivity;
import com.priviren.llama.personinfo.SafeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class PhoneTest extends BackendTest {
    @Test
    public void changesThePhoneInTwoStepsFromTheSecurityScreen() {
        TestSupport.startBackend();
        String id = StubBackend.userId(StubBackend.createUser("13966660001", "secret1", 0));
        Ui.logIn("13966660001", "secret1");
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        // The security screen shows the mobile that Ui.logIn left in the stored login.
        assertEquals("13966660001", Ui.text(safe, R.id.tvphoneNum));
        Ui.click(safe, R.id.rllySafeModify);
        ChangePhoneOneActivity one = Robolectric.buildActivity(ChangePhoneOneActivity.class,
                shadowOf(safe).getNextStartedActivity()).setup().get();
        // Submitting step one with nothing typed is refused on the device with the empty-password
        // toast.
        Ui.click(one, R.id.ivLoginOut);
        assertEquals("密码不能为空", Ui.toast());
        // The first code goes to the current number without anything being typed, so its sender
        // reads the number from the stored login.
        Ui.click(one, R.id.etSend);
        Ui.waitToast("发送验证码成功");
        // On this screen the field named etPhone takes the password, and the code sent to the
        // current number goes into etCode.
        Ui.type(one, R.id.etPhone, "secret1");
        Ui.type(one, R.id.etCode, StubBackend.smsCode("13966660001"));
        Ui.click(one, R.id.ivLoginOut);

        ChangePhoneTwoActivity two = Robolectric.buildActivity(ChangePhoneTwoActivity.class,
                Ui.waitStarted(one, ChangePhoneTwoActivity.class)).setup().get();
        Ui.type(two, R.id.etPhone, "13966660002");
        Ui.click(two, R.id.etSend);
        // The code for the new number exists only once the request has been handled, so the test
        // polls StubBackend for it.
        TestSupport.waitFor(() -> StubBackend.smsCode("13966660002") != null);
        Ui.type(two, R.id.etCode, StubBackend.smsCode("13966660002"));
        Ui.click(two, R.id.ivLoginOut);
        Ui.waitToast("更换手机号成功");
        assertEquals("13966660002", StubBackend.user(id).getString("mobile"));
        // Besides the server record, the stored "mobile" preference must change, because screens
        // that read the stored login show that value.
        assertEquals("13966660002", Ui.pref(two, "mobile"));
    }

    @Test
    public void replacesThePhoneInTwoSteps() {
        TestSupport.startBackend();
        String id = StubBackend.userId(StubBackend.createUser("13966660003", "secret1", 0));
        Ui.logIn("13966660003", "secret1");
        // Built without an intent; the screen works from the login that Ui.logIn stored.
        ReplacePhoneStepOneActivity one = Robolectric.buildActivity(ReplacePhoneStepOneActivity.class).setup().get();
        Ui.click(one, R.id.txtSend);
        TestSupport.waitFor(() -> StubBackend.smsCode("13966660003") != null);
        Ui.type(one, R.id.edtPwd, "secret1");
        Ui.type(one, R.id.edtSMSCode, StubBackend.smsCode("13966660003"));
        Ui.click(one, R.id.titleRightTextView);

        ReplacePhoneStepTwoActivity two = Robolectric.buildActivity(ReplacePhoneStepTwoActivity.class,
                Ui.waitStarted(one, ReplacePhoneStepTwoActivity.class)).setup().get();
        Ui.type(two, R.id.edtPone, "13966660004");
        Ui.click(two, R.id.txtSend);
        TestSupport.waitFor(() -> StubBackend.smsCode("13966660004") != null);
        Ui.type(two, R.id.edtSmsCode, StubBackend.smsCode("13966660004"));
        Ui.click(two, R.id.titleRightTextView);
        Ui.waitToast("更换手机号成功");
        assertEquals("13966660004", StubBackend.user(id).getString("mobile"));
    }

    @Test
    public void bindsAPhoneFromTheSecurityScreen() throws Exception {
        String id = signedInWithoutPhone("weibo-1");
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        // An account whose stored mobile is "null" gets no change row; the bind row is the only
        // way in.
        assertEquals(View.GONE, safe.findViewById(R.id.rllySafeModify).getVisibility());
        Ui.click(safe, R.id.rllySafe);
        AddPhoneActivity add = Robolectric.buildActivity(AddPhoneActivity.class,
                shadowOf(safe).getNextStartedActivity()).setup().get();
        // Asking for a code with no number typed is refused on the device, and the null check
        // below confirms that StubBackend issued no code.
        Ui.click(add, R.id.etSend);
        assertEquals("请输入要绑定的手机号", Ui.toast());
        assertNull(StubBackend.smsCode("13966660005"));
        Ui.type(add, R.id.etPhone, "13966660005");
        Ui.click(add, R.id.etSend);
        Ui.waitToast("获取验证码成功");
        Ui.type(add, R.id.etpwd, "secret1");
        Ui.type(add, R.id.etCode, StubBackend.smsCode("13966660005"));
        Ui.click(add, R.id.ivLoginOut);
        Ui.waitToast("手机绑定成功");
        assertEquals("13966660005", StubBackend.user(id).getString("mobile"));
    }

    @Test
    public void bindsAPhoneOnTheNewerScreen() throws Exception {
        String id = signedInWithoutPhone("weibo-2");
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        Ui.type(bind, R.id.edtPhone, "13966660006");
        Ui.click(bind, R.id.txtSend);
        TestSupport.waitFor(() -> StubBackend.smsCode("13966660006") != null);
        Ui.type(bind, R.id.edtVerificationCode, StubBackend.smsCode("13966660006"));
        Ui.type(bind, R.id.edtPwd, "secret1");
        Ui.click(bind, R.id.titleRightTextView);
        Ui.waitToast("绑定成功");
        assertEquals("13966660006", StubBackend.user(id).getString("mobile"));
    }

    /** An account made by Weibo sign-in (the SDK is a stand-in, so its calls are made here). */
    private static String signedInWithoutPhone(String weiboUid) throws Exception {
        TestSupport.startBackend();
        MessageParameter mp = new MessageParameter();
        mp.stringParams = new HashMap<>();
        mp.stringParams.put("uid", weiboUid);
        mp.stringParams.put("access_token", "t");
        // Posts uid and access_token as form parameters to the weiboLogin endpoint and reads the
        // token from the parsed Token. This creates an account that has no mobile.
        String token = ((Token) BaseHttpClient.callYlService(mp, URLFactory.PRE_URL + "/login/weiboLogin",
                new TokenParser()).messageInfo).getToken();
        // Stores the login as the app would, with mobile set to the literal string "null". The
        // first bind test shows the security screen treating that value as having no phone.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("token", token).putString("loginState", "true").putString("mobile", "null").commit();
        return StubBackend.userId(token);
    }
}
