/*
 * Runs the register, login and profile sequence through BaseHttpClient.callYlService and its
 * parser classes, which hand back a MessageParameter directly, so nothing is awaited. message.what
 * carries the outcome: the assertions pin 0 for success, 6 for a wrong password (with the server's
 * desc in errorInfo) and 7 for an unknown or missing token. The second test checks that calls
 * given no token act as the login stored in preferences, and get 7 once that store is cleared.
 */
package com.priviren.llama.network;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.priviren.llama.BackendTest;
import com.priviren.llama.TestSupport;
import com.priviren.llama.connection.BaseHttpClient;
import com.priviren.llama.connection.URLFactory;
import com.priviren.llama.message.MessageParameter;
import com.priviren.llama.parser.CodeParser;
import com.priviren.llama.parser.TokenParser;
import com.priviren.llama.parser.UserInfoParser;
import com.priviren.llama.parser.model.Token;
import com.priviren.llama.parser.model.Userinfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import backend.StubBackend;

/** Path D: BaseHttpClient with the JsonObjectParser parsers against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BaseHttpClientTest extends BackendTest {
    /**
     * Only stringParams is filled. form() with no arguments gives an empty map, which the
     * token-only profile calls use.
     */
    private static MessageParameter form(String... kv) {
        MessageParameter mp = new MessageParameter();
        mp.stringParams = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) mp.stringParams.put(kv[i], kv[i + 1]);
        return mp;
    }

    @Test
    public void registerLogInAndReadProfileBack() throws Exception {
        TestSupport.startBackend();
        String mobile = "13700000001";
        MessageParameter sms = BaseHttpClient.callYlService(form("mobile", mobile), URLFactory.PRE_URL + "/login/getRegSmsCode", new CodeParser());
        assertEquals(0, sms.message.what);

        MessageParameter reg = BaseHttpClient.callYlService(form("mobile", mobile, "pwd", "secret1",
                "smsCode", StubBackend.smsCode(mobile)), URLFactory.PRE_URL + "/login/mobileReg", new TokenParser());
        assertEquals(0, reg.message.what);

        MessageParameter wrong = BaseHttpClient.callYlService(form("mobile", mobile, "pwd", "badpass"),
                URLFactory.PRE_URL + "/login/mobileLogin", new TokenParser());
        // For this wrong password the back end sends envelope code 1007, and the client reports it
        // as what 6 with the desc in errorInfo.
        assertEquals(6, wrong.message.what);
        assertEquals("密码错误", wrong.errorInfo);

        MessageParameter login = BaseHttpClient.callYlService(form("mobile", mobile, "pwd", "secret1"),
                URLFactory.PRE_URL + "/login/mobileLogin", new TokenParser());
        String token = ((Token) login.messageInfo).getToken();

        // This four-argument overload passes the token explicitly, unlike the three-argument calls
        // in the second test.
        MessageParameter self = BaseHttpClient.callYlService(form(), URLFactory.PRE_URL + "/user/getUserInfo", new UserInfoParser(), token);
        assertEquals(0, self.message.what);
        assertEquals(mobile, ((Userinfo) self.messageInfo).getMobile());

        // StubBackend never issued this token, so it answers envelope code 401, which arrives here
        // as what 7.
        MessageParameter expired = BaseHttpClient.callYlService(form(), URLFactory.PRE_URL + "/user/getUserInfo", new UserInfoParser(), "stale-token");
        assertEquals(7, expired.message.what);
    }

    @Test
    public void callsWithoutATokenGoAsTheStoredLoginAndAfterLogoutAsNobody() throws Exception {
        TestSupport.startBackend();
        String token = TestSupport.newUser(0);
        TestSupport.logIn(token);
        MessageParameter self = BaseHttpClient.callYlService(form(), URLFactory.PRE_URL + "/user/getUserInfo", new UserInfoParser());
        // userId maps the token back to the id StubBackend assigned, so a matching id shows that
        // the stored login was used.
        assertEquals(StubBackend.userId(token), ((Userinfo) self.messageInfo).getId());
        // Clearing the whole "user" preferences file removes the stored login, so the next call
        // goes out without a token and the back end answers 401.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(7, BaseHttpClient.callCircleService(form(), URLFactory.PRE_URL + "/user/getUserInfo", new UserInfoParser()).message.what);
    }
}
