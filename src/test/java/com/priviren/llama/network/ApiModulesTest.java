/*
 * Runs a full account round trip through the okhttp Api modules and LLamaHttpUtil against
 * StubBackend: it requests an SMS code, registers with the code the back end recorded, fails a
 * phone login and then passes one, stores the token, updates the name and reads the profile back.
 * Every call is given a Result callback, and the test blocks on that callback's done flag, so each
 * step sees the server state the previous step left. The user-module calls take no token argument,
 * so saveToken writes the login token into the user preferences row before those calls run.
 */
package com.priviren.llama.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.priviren.llama.BackendTest;
import com.priviren.llama.TestSupport;
import com.priviren.llama.android.bean.global.Constant;
import com.priviren.llama.android.bean.http.message.response.TokenResponse;
import com.priviren.llama.android.bean.http.message.response.UserCenterSelfResponse;
import com.priviren.llama.android.bean.login.request.GetRegisterSMSVerifyCodeRequest;
import com.priviren.llama.android.bean.user.request.UpdateUserInfoRequest;
import com.zenvinia.llama.android.okhttp.api.ApiLoginModule;
import com.zenvinia.llama.android.okhttp.api.ApiUserModule;
import com.zenvinia.llama.android.okhttp.util.LLamaHttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.StubBackend;

/** Path A: LLamaHttpUtil and the Api modules against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiModulesTest extends BackendTest {
    private Context context;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Blocks until the callback has set done, on success or on failure, and returns the same
     * Result so a call can read straight on, as in await(sent).error.
     */
    private <E> Result<E> await(Result<E> r) {
        TestSupport.waitFor(() -> r.done);
        return r;
    }

    /**
     * Pairs the arguments as key, value, key, value: post(p, "mobile", m, "pwd", "x") gives
     * {mobile=m, pwd=x}, and an odd count throws on the last key. The paths posted here (register
     * and login) answer with a token or an error, hence the TokenResponse type.
     */
    private Result<TokenResponse> post(String path, String... kv) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) form.put(kv[i], kv[i + 1]);
        Result<TokenResponse> r = new Result<>(TokenResponse.class);
        LLamaHttpUtil.requestWithMap(context, form, path, LLamaHttpUtil.RequestType.POST, r);
        return await(r);
    }

    /**
     * commit() writes synchronously, so the token is in place before the next request is built.
     */
    private void saveToken(String token) {
        context.getSharedPreferences(Constant.TABLE_USER, Context.MODE_PRIVATE).edit()
                .putString(Constant.TABLE_USER_ROW_TOKEN, token).commit();
    }

    @Test
    public void registerLogInAndReadProfileBack() {
        String mobile = "13800000001";
        GetRegisterSMSVerifyCodeRequest sms = new GetRegisterSMSVerifyCodeRequest();
        sms.setPhone(mobile);
        Result<TokenResponse> sent = new Result<>(TokenResponse.class);
        ApiLoginModule.getRegisterSmsVerifyCode(context, sms, sent);
        assertNull(await(sent).error);

        // The code is read straight from StubBackend, which keeps the last code per mobile and
        // removes it once a registration has checked it.
        Result<TokenResponse> reg = post(Constant.PATH_USER_REGISTER, "mobile", mobile, "pwd", "secret1",
                "smsCode", StubBackend.smsCode(mobile));
        assertNotNull(reg.value.getToken());

        // StubBackend answers a wrong password with envelope code 1007 and desc 密码错误, and the
        // failure's exception message carries that desc.
        Result<TokenResponse> wrong = post(Constant.PATH_LOGIN_PHONE, "mobile", mobile, "pwd", "nope123");
        assertEquals("密码错误", wrong.error.getMessage());

        Result<TokenResponse> login = post(Constant.PATH_LOGIN_PHONE, "mobile", mobile, "pwd", "secret1");
        saveToken(login.value.getToken());

        UpdateUserInfoRequest.Builder update = new UpdateUserInfoRequest.Builder();
        update.setName("阿飞");
        update.setGender(true);
        Result<UserCenterSelfResponse> updated = new Result<>(UserCenterSelfResponse.class);
        ApiUserModule.updateUserInfo(context, update, updated);
        assertNull(await(updated).error);
        Result<UserCenterSelfResponse> self = new Result<>(UserCenterSelfResponse.class);
        ApiUserModule.getSelfUserInfo(context, self);
        await(self);
        // The name shows the update reached the server, and the mobile shows the profile belongs
        // to the registered account.
        assertEquals("阿飞", self.value.getUser().getName());
        assertEquals(mobile, self.value.getUser().getMobile());
    }
}
