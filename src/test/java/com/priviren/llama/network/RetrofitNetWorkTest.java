/*
 * Checks the Retrofit and RxJava NetWork client against StubBackend: an SMS code, a registration,
 * a rejected wrong password, and a login whose token resolves to the registered account. Each call
 * gets a fresh Sub, and await polls that Sub's done flag.
 */
package com.priviren.llama.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.priviren.llama.BackendTest;
import com.priviren.llama.TestSupport;
import com.priviren.llama.android.bean.http.message.response.TokenResponse;
import com.zenvinia.llama.android.retrofit.NetWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StubBackend;
import rx.Subscriber;

/** Path B: retrofit NetWork + ApiService (okhttp3, RxJava, fastjson) against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitNetWorkTest extends BackendTest {
    /**
     * onNext only stores the value. done waits for onCompleted, so the value is already set when
     * await returns. onError ends the stream without onCompleted, so it sets done as well.
     */
    static class Sub<T> extends Subscriber<T> {
        volatile T value;
        volatile Throwable error;
        volatile boolean done;

        @Override
        public void onNext(T t) {
            value = t;
        }

        @Override
        public void onCompleted() {
            done = true;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            done = true;
        }
    }

    private static <T> Sub<T> await(Sub<T> s) {
        TestSupport.waitFor(() -> s.done);
        return s;
    }

    @Test
    public void registerThenLogInAndAWrongPasswordIsReported() {
        TestSupport.startBackend();
        NetWork net = NetWork.getInstance(RuntimeEnvironment.getApplication());
        String mobile = "13900000001";

        Sub<TokenResponse> sms = new Sub<>();
        net.getSmsCode(sms, mobile);
        assertNull(await(sms).error);

        Sub<TokenResponse> reg = new Sub<>();
        net.register(reg, mobile, "secret1", StubBackend.smsCode(mobile));
        // The token is resolved to an account id inside StubBackend, and that stored user's mobile
        // confirms the registration created the right account.
        String id = StubBackend.userId(await(reg).value.getToken());
        assertEquals(mobile, StubBackend.user(id).getString("mobile"));

        Sub<TokenResponse> wrong = new Sub<>();
        net.loginByPhone(wrong, mobile, "badpass");
        assertEquals("密码错误", await(wrong).error.getMessage());

        Sub<TokenResponse> login = new Sub<>();
        net.loginByPhone(login, mobile, "secret1");
        // Getting the registration's id back shows that login resolved to the same account and did
        // not create a new one.
        assertEquals(id, StubBackend.userId(await(login).value.getToken()));
    }
}
