/*
 * Covers the remaining profile and payment flows against StubBackend: the actor's orders page,
 * uploading a new avatar, an unfinished WeChat payment, and the plays and like count on another
 * user's profile. Each test creates its users and logs one in through TestSupport. Screens are
 * started from a bare host activity, whose started intent is built into the real screen. The
 * helpers listed, text and viewText come from OrdersWalletTest and MineTabTest.
 */
package com.priviren.llama.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priviren.llama.BackendTest;
import com.priviren.llama.R;
import com.priviren.llama.TestSupport;
import com.priviren.llama.activity.profile.ProfileInfoModifyActivity;
import com.priviren.llama.activity.profile.ProfileOrderCategoryActivity;
import com.priviren.llama.activity.profile.ProfileOtherActivity;
import com.priviren.llama.activity.profile.ScriptDetailActivity;
import com.priviren.llama.activity.profile.ToPayActivity;
import com.priviren.llama.android.bean.http.global.SimpleUser_2;
import com.priviren.llama.android.bean.http.message.response.UserCenterSelf;
import com.priviren.llama.fragment.ActorFragment;
import com.priviren.llama.fragment.ProfileDirectorFragment;
import com.priviren.llama.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import backend.StubBackend;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** The actor side of the orders, a new avatar, paying by WeChat, and the plays on a profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndPayGapsTest extends BackendTest {
    private Activity host;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void actorSeesThePlaysHeSignedUpForAndOpensOne() throws Exception {
        String director = TestSupport.newUser(0), actor = TestSupport.newUser(0);
        String playId = StubBackend.createPlay(director, "雨中独白", 80);
        assertEquals(0, TestSupport.post(actor, "/play/applyPlay", "playId", playId).getIntValue("code"));
        TestSupport.logIn(actor);
        ProfileOrderCategoryActivity orders = Robolectric.buildActivity(ProfileOrderCategoryActivity.class).setup().get();
        // No tab is clicked here; the wait is directly for the actor page's list to fill.
        TestSupport.waitFor(() -> OrdersWalletTest.listed(orders, ActorFragment.class) != null);
        ListView list = OrdersWalletTest.listed(orders, ActorFragment.class);
        View row = list.getAdapter().getView(0, null, list);
        // A signup the director has not chosen yet shows 等待导演选择.
        assertEquals("等待导演选择", ((TextView) row.findViewById(R.id.txtStatus)).getText().toString());

        // Clicking the row starts ScriptDetailActivity, whose content field must come to show the
        // play's title 雨中独白.
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(orders).getNextStartedActivity();
        ScriptDetailActivity detail = Robolectric.buildActivity(ScriptDetailActivity.class, next).setup().get();
        TestSupport.waitFor(() -> "雨中独白".equals(MineTabTest.text(detail, R.id.script_detail_content).getText().toString()));
    }

    @Test
    public void newAvatarIsUploadedAndSaved() throws Exception {
        String token = TestSupport.newUser(0), uid = StubBackend.userId(token);
        TestSupport.logIn(token);
        UserCenterSelf self = new UserCenterSelf();
        self.setName("小羊驼");
        self.setGender("男");
        // The avatar URL is empty before the upload, so only the stored img field can show the new
        // image.
        self.setImgUrl("");
        ProfileInfoModifyActivity.start(host, self);
        ProfileInfoModifyActivity modify = Robolectric.buildActivity(ProfileInfoModifyActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        modify.findViewById(R.id.imgHeader).performClick();
        // The header click starts the multi-image selector for a result, which is answered below
        // with the temp file.
        Intent pick = shadowOf(modify).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());

        File image = File.createTempFile("avatar", ".png");
        // These bytes are only compared back after the upload.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(image.toPath(), bytes);
        // The temp file's path is returned as the selector's EXTRA_RESULT, which starts the upload
        // and save.
        shadowOf(modify).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Arrays.asList(image.getPath()))));
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null
                && MineTabTest.viewText(ShadowToast.getLatestToast().getView()).contains("修改成功"));
        String img = StubBackend.user(uid).getString("img");
        // The stored img URL holds the file key after /file/, skipping its 6 characters. The file
        // stored under that key must equal the written bytes.
        assertArrayEquals(bytes, StubBackend.file(img.substring(img.indexOf("/file/") + 6)));
        // The name is saved unchanged alongside the new avatar.
        assertEquals("小羊驼", StubBackend.user(uid).getString("name"));
    }

    @Test
    public void weChatPaymentStaysUnpaidAndThePayResultSaysSo() throws Exception {
        // The director starts with 50000 fen on the balance.
        String director = TestSupport.newUser(50000), actor = TestSupport.newUser(0);
        String playId = StubBackend.createPlay(director, "雨中独白", 80);
        assertEquals(0, TestSupport.post(actor, "/play/applyPlay", "playId", playId).getIntValue("code"));
        TestSupport.logIn(director);
        SimpleUser_2 user = new SimpleUser_2();
        user.setUid(StubBackend.userId(actor));
        user.setUsername("actor");
        ToPayActivity.start(host, playId, user, "80.00");
        ToPayActivity pay = Robolectric.buildActivity(ToPayActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The WeChat payment cannot complete here, so the screen stays open, no actor is chosen,
        // and the balance stays at 50000 fen.
        pay.findViewById(R.id.rlWeixinPay).performClick();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null
                && MineTabTest.viewText(ShadowToast.getLatestToast().getView()).contains("微信支付未完成"));
        assertFalse(pay.isFinishing());
        assertNull(StubBackend.play(playId).get("chosen"));
        assertEquals(50000, StubBackend.user(StubBackend.userId(director)).getLongValue("balance"));

        // WXPayEntryActivity built without an intent shows the failure layout rllyFail instead of
        // rlly, and clicking it finishes the screen.
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertEquals(View.GONE, result.findViewById(R.id.rlly).getVisibility());
        assertEquals(View.VISIBLE, result.findViewById(R.id.rllyFail).getVisibility());
        result.findViewById(R.id.rllyFail).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void profileListsTheUsersPlaysAndALikeCounts() {
        String me = TestSupport.newUser(0), other = TestSupport.newUser(0);
        // Two finished plays with the two users' roles swapped, so other appears once on each tab
        // of the profile.
        String acted = StubBackend.createFinishedPlay(me, other, "雨中独白", 100);
        StubBackend.createFinishedPlay(other, me, "月下独酌", 100);
        TestSupport.logIn(me);
        ProfileOtherActivity.launch(host, StubBackend.userId(other));
        ProfileOtherActivity profile = Robolectric.buildActivity(ProfileOtherActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ListView actor = (ListView) profile.findViewById(R.id.listView);
        TestSupport.waitFor(() -> actor.getAdapter().getCount() == 1);
        // Liking the single row raises the play's zan to 1 on the server, and a freshly built row
        // then shows 1.
        actor.getAdapter().getView(0, null, actor).findViewById(R.id.rlContainerLikeCount).performClick();
        TestSupport.waitFor(() -> StubBackend.play(acted).getIntValue("zan") == 1);
        TestSupport.waitFor(() -> "1".equals(((TextView) actor.getAdapter().getView(0, null, actor)
                .findViewById(R.id.txtZanNumber)).getText().toString()));

        profile.findViewById(R.id.txtDirector).performClick();
        // executePendingTransactions applies the tab switch at once, so the director fragment and
        // its view exist when the wait inspects them.
        profile.getSupportFragmentManager().executePendingTransactions();
        TestSupport.waitFor(() -> profile.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ProfileDirectorFragment && ((ListView) f.getView()
                        .findViewById(R.id.listView)).getAdapter().getCount() == 1));
    }
}
