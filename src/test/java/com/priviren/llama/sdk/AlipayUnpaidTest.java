/*
 * Follows one play from an actor's application to the director's Alipay payment inside
 * ToPayActivity, all against StubBackend. The actor's token is stored first so applyScript acts as
 * the actor. The director's token then replaces it, and the activity is built with the play id,
 * the actor and the amount. For an ALIPAY chooseAndPay, StubBackend returns an order string and
 * chooses nobody. The test waits for that string to show up in PayTask.lastOrderInfo, then checks
 * the order names this play, the screen is still open, no actor is chosen and the director's
 * balance is unchanged.
 */
package com.priviren.llama.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.priviren.llama.BackendTest;
import com.priviren.llama.R;
import com.priviren.llama.TestSupport;
import com.priviren.llama.activity.profile.ToPayActivity;
import com.priviren.llama.android.bean.global.Constant;
import com.priviren.llama.android.bean.http.global.SimpleUser_2;
import com.priviren.llama.android.bean.script.reqquest.ScriptApplyScriptRequest;
import com.zenvinia.llama.android.okhttp.api.ApiScriptModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StubBackend;

/** Paying an actor with Alipay: the order goes to Alipay, which answers unpaid, so nothing is paid. */
@RunWith(RobolectricTestRunner.class)
public class AlipayUnpaidTest extends BackendTest {
    private static void saveToken(Context context, String token) {
        context.getSharedPreferences(Constant.TABLE_USER, Context.MODE_PRIVATE).edit()
                .putString(Constant.TABLE_USER_ROW_TOKEN, token).commit();
    }

    @Test
    public void alipayPaymentStaysUnpaid() {
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.startBackend();
        // Balances are in fen and play fees in whole yuan, so this fee moves as 100 * 100 = 10000
        // fen, against the director's 1000 fen.
        String director = StubBackend.createUser("13800000071", "secret1", 1000);
        String actor = StubBackend.createUser("13800000072", "secret1", 0);
        final String playId = StubBackend.createPlay(director, "a play", 100);

        saveToken(context, actor);
        final boolean[] applied = new boolean[1];
        ScriptApplyScriptRequest apply = new ScriptApplyScriptRequest();
        apply.setPlayId(playId);
        // Only onSuccess is overridden, and it is the only thing that sets applied, so the wait
        // below ends only on a successful application.
        ApiScriptModule.applyScript(context, apply, new LLamaNormalCallback<Void, Void>() {
            @Override
            public void onSuccess(Void v, Void l) {
                applied[0] = true;
            }

            @Override
            public Class<Void> onResponseEntity() {
                return Void.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }
        });
        TestSupport.waitFor(() -> applied[0]);

        saveToken(context, director);
        SimpleUser_2 user = new SimpleUser_2();
        user.setUid(StubBackend.userId(actor));
        user.setUsername("actor");
        Intent intent = new Intent(context, ToPayActivity.class).putExtra("playId", playId)
                .putExtra("userInfo", user).putExtra("amount", "100");
        // Cleared before the click so the wait below cannot pass on an order string left by an
        // earlier test.
        PayTask.lastOrderInfo = null;
        ToPayActivity activity = Robolectric.buildActivity(ToPayActivity.class, intent).setup().get();
        activity.findViewById(R.id.rlAlipayPay).performClick();
        TestSupport.waitFor(() -> PayTask.lastOrderInfo != null);

        // StubBackend builds Alipay orders as order-<playId>-<sequence>. Play ids are plain
        // numbers, so cutting at the last '-' drops just the sequence: order-10003-10004 becomes
        // order-10003.
        assertEquals("order-" + playId, PayTask.lastOrderInfo.substring(0, PayTask.lastOrderInfo.lastIndexOf('-')));
        assertFalse(activity.isFinishing());
        // StubBackend sets chosen only when the fee is paid from balance, never for an ALIPAY
        // order, so it stays null here.
        assertNull(StubBackend.play(playId).get("chosen"));
        assertEquals(1000L, ((Number) StubBackend.user(StubBackend.userId(director)).get("balance")).longValue());
    }
}
