/*
 * Drives the order, payment and wallet screens against StubBackend, with users created by
 * TestSupport.newUser given a starting balance in fen. The first test takes a play with two
 * signups through paying the first signup from the director's balance, then shows the fee as the
 * actor's income. The second test binds an Alipay account, checks which withdrawal amounts enable
 * the button, and withdraws 100. listed finds the filled list of a given fragment class and is
 * shared with ProfileAndPayGapsTest.
 */
package com.priviren.llama.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priviren.llama.BackendTest;
import com.priviren.llama.R;
import com.priviren.llama.TestSupport;
import com.priviren.llama.activity.profile.AccountActivity;
import com.priviren.llama.activity.profile.BindAlipayAccountActivity;
import com.priviren.llama.activity.profile.CashDealHistoryActivity;
import com.priviren.llama.activity.profile.ProfileOrderCategoryActivity;
import com.priviren.llama.activity.profile.ToPayActivity;
import com.priviren.llama.activity.profile.TradeConfirmActivity;
import com.priviren.llama.android.bean.http.global.SimplePlayPOD;
import com.priviren.llama.fragment.DirectorFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StubBackend;

/** Orders, paying the chosen actor from the balance, and withdrawing from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class OrdersWalletTest extends BackendTest {
    private android.app.Activity host;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        // host is a bare activity used to start screens through their static starters and capture
        // the intents.
        host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    @Test
    public void directorPaysOneOfTwoSignupsFromTheBalance() throws Exception {
        // 200.00元 on the balance (fen); the fee is 80 yuan
        String director = TestSupport.newUser(20000), actor1 = TestSupport.newUser(0), actor2 = TestSupport.newUser(0);
        // The last argument 80 is the fee in yuan. Both actors then sign up, and each call must
        // answer code 0.
        String playId = StubBackend.createPlay(director, "雨中独白", 80);
        assertEquals(0, TestSupport.post(actor1, "/play/applyPlay", "playId", playId).getIntValue("code"));
        assertEquals(0, TestSupport.post(actor2, "/play/applyPlay", "playId", playId).getIntValue("code"));

        TestSupport.logIn(director);
        ProfileOrderCategoryActivity orders = Robolectric.buildActivity(ProfileOrderCategoryActivity.class).setup().get();
        orders.findViewById(R.id.txtDirector).performClick();
        // The wait ends once the director page's list has at least one row.
        TestSupport.waitFor(() -> listed(orders, DirectorFragment.class) != null);
        ListView list = listed(orders, DirectorFragment.class);
        View row = list.getAdapter().getView(0, null, list);
        // With two signups, the test expects img_hot_2 shown and img_hot_3 invisible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_hot_2).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.img_hot_3).getVisibility());

        SimplePlayPOD pod = (SimplePlayPOD) list.getAdapter().getItem(0);
        // This pays the first signup and passes 80.00 as the amount shown on the pay screen.
        ToPayActivity.start(host, playId, pod.getSignups().get(0), "80.00");
        ToPayActivity pay = Robolectric.buildActivity(ToPayActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Paying from the balance chooses actor1 and ends by finishing the pay screen, which the
        // next line waits for.
        pay.findViewById(R.id.rlOfficialPay).performClick();
        TestSupport.waitFor(pay::isFinishing);
        assertEquals(StubBackend.userId(actor1), StubBackend.play(playId).getString("chosen"));
        // The balance drops by the fee in fen: 20000 − 8000 = 12000.
        assertEquals(12000, StubBackend.user(StubBackend.userId(director)).getLongValue("balance"));

        // the chosen actor delivers the video and is paid the fee
        assertEquals(0, TestSupport.post(actor1, "/play/uploadVideo", "playId", playId, "key", "v1", "videoThumb", "t1").getIntValue("code"));
        // After the upload, actor1 logs in and sees the 8000 fen fee as ¥80.00, with a single 片酬收入
        // trade of +80.
        TestSupport.logIn(actor1);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        TestSupport.waitFor(() -> "¥80.00".equals(MineTabTest.text(account, R.id.txtBalance).getText().toString()));
        CashDealHistoryActivity history = Robolectric.buildActivity(CashDealHistoryActivity.class).setup().get();
        ListView trades = (ListView) history.findViewById(R.id.listView);
        TestSupport.waitFor(() -> trades.getAdapter().getCount() == 1);
        View trade = trades.getAdapter().getView(0, null, trades);
        assertEquals("片酬收入", ((TextView) trade.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("+80", ((TextView) trade.findViewById(R.id.amount)).getText().toString());
    }

    static ListView listed(ProfileOrderCategoryActivity orders, Class<?> page) {
        // Only fragments of the given class that have a created view are checked. Their listView
        // is returned only once its adapter has rows, and null means none is ready yet, which the
        // callers' waitFor conditions test for.
        for (android.support.v4.app.Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) {
                ListView l = (ListView) f.getView().findViewById(R.id.listView);
                if (l.getAdapter() != null && l.getAdapter().getCount() > 0) return l;
            }
        }
        return null;
    }

    @Test
    public void withdrawalOfAHundredLowersTheBalanceAndLessIsRefused() {
        String token = TestSupport.newUser(20000);
        String uid = StubBackend.userId(token);
        TestSupport.logIn(token);
        // The Alipay account is bound first, so the withdrawal confirm screen later shows
        // rlAlipayBind.
        BindAlipayAccountActivity.start(host, BindAlipayAccountActivity.Type.BIND);
        BindAlipayAccountActivity bind = Robolectric.buildActivity(BindAlipayAccountActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) bind.findViewById(R.id.edtAlipayAccount)).setText("pay@example.com");
        ((EditText) bind.findViewById(R.id.edtAlipayName)).setText("张三");
        bind.findViewById(R.id.titleRightTextView).performClick();
        TestSupport.waitFor(() -> "pay@example.com".equals(StubBackend.user(uid).getString("alipay")));

        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        TestSupport.waitFor(() -> "¥200.00".equals(MineTabTest.text(account, R.id.txtBalance).getText().toString()));
        EditText amount = (EditText) account.findViewById(R.id.edtBalanceToTrash);
        // Three amounts leave txtToCash disabled: 99 is under the 100 the test accepts, 201
        // exceeds the 200.00元 balance, and the 21-digit amount is too long for any number type.
        // Only 100 enables it.
        amount.setText("99");
        assertFalse(account.findViewById(R.id.txtToCash).isEnabled());
        amount.setText("201");   // more than the 200.00元 balance
        assertFalse(account.findViewById(R.id.txtToCash).isEnabled());
        amount.setText("123456789012345678901");   // beyond any number type
        assertFalse(account.findViewById(R.id.txtToCash).isEnabled());
        amount.setText("100");
        assertTrue(account.findViewById(R.id.txtToCash).isEnabled());
        account.findViewById(R.id.txtToCash).performClick();
        TradeConfirmActivity confirm = Robolectric.buildActivity(TradeConfirmActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        // Confirm is pressed only after the bound-account row is visible.
        TestSupport.waitFor(() -> confirm.findViewById(R.id.rlAlipayBind).getVisibility() == View.VISIBLE);
        confirm.findViewById(R.id.txtConfirm).performClick();
        // Withdrawing 100.00 of 200.00 takes 20000 fen down to 10000. The account screen then
        // shows ¥100.00, and the history holds one -100 row.
        TestSupport.waitFor(() -> StubBackend.user(uid).getLongValue("balance") == 10000);
        TestSupport.waitFor(() -> "¥100.00".equals(MineTabTest.text(account, R.id.txtBalance).getText().toString()));
        CashDealHistoryActivity history = Robolectric.buildActivity(CashDealHistoryActivity.class).setup().get();
        ListView trades = (ListView) history.findViewById(R.id.listView);
        TestSupport.waitFor(() -> trades.getAdapter().getCount() == 1);
        assertEquals("-100", ((TextView) trades.getAdapter().getView(0, null, trades).findViewById(R.id.amount)).getText().toString());
    }
}
