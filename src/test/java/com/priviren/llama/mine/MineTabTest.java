/*
 * Exercises the Mine tab and the screens it opens against StubBackend: balance and follow count,
 * nickname and signature edits, the empty-nickname rule, the signature length cut, and following
 * another user. setUp creates a fresh user with a balance of 12345 and stores its token and id in
 * the user shared preferences before any screen is built. host is a bare Activity whose started
 * intents are rebuilt into the real screens. text and viewText are also used by the other test
 * classes in this package.
 */
package com.priviren.llama.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priviren.llama.BackendTest;
import com.priviren.llama.MainActivity;
import com.priviren.llama.R;
import com.priviren.llama.TestSupport;
import com.priviren.llama.activity.profile.FocusActivity;
import com.priviren.llama.activity.profile.ProfileInfoModifyActivity;
import com.priviren.llama.activity.profile.ProfileOtherActivity;
import com.priviren.llama.activity.profile.TextWidgetContentModify;
import com.priviren.llama.android.bean.global.Constant;
import com.priviren.llama.android.bean.http.message.response.UserCenterSelf;
import com.priviren.llama.android.bean.http.message.response.UserInfo;
import com.priviren.llama.personinfo.PersonActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;

/** The Mine tab: own profile, editing it, another user's profile and the follow list. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends BackendTest {
    private Context context;
    private Activity host;
    /**
     * token and uid belong to the user created in setUp for the current test.
     */
    private String token;
    private String uid;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        context = RuntimeEnvironment.getApplication();
        // Screens are started from host through their static starters, so shadowOf(host) can hand
        // each started intent to Robolectric.buildActivity.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The phone number ends in nanoTime modulo 10^8, so repeated runs get different numbers.
        // The balance 12345 in fen is shown as 123.45元.
        token = StubBackend.createUser("139" + (System.nanoTime() % 100000000L), "pw123456", 12345);
        uid = StubBackend.userId(token);
        // The token and login id are written with commit() before any screen is built, under the
        // keys named by Constant.
        context.getSharedPreferences(Constant.TABLE_USER, Context.MODE_PRIVATE).edit()
                .putString(Constant.TABLE_USER_ROW_TOKEN, token)
                .putString(Constant.TABLE_USER_LOGIN_ID, uid).commit();
    }

    static TextView text(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    /** The Mine tab: the main screen's "mine" button embeds PersonActivity. */
    private Activity openMineTab() {
        // This is called before MainActivity is built, because its tabs are embedded activities
        // reached through getLocalActivityManager.
        TestSupport.allowEmbeddedActivities();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lilyMine).performClick();
        Activity person = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(person instanceof PersonActivity);
        // The balance text shows the user's data has loaded: 12345 fen appears as 123.45元.
        TestSupport.waitFor(() -> "123.45元".equals(text(person, R.id.txtBalance).getText().toString()));
        return person;
    }

    @Test
    public void mineTabShowsTheStandInsProfile() throws Exception {
        // follows three, followed by two: the count is of those followed
        for (int i = 0; i < 3; i++) TestSupport.post(token, "/user/follow", "userId", StubBackend.userId(TestSupport.newUser(0)));
        // Two new users follow uid. They must not count toward the 关注 figure, which expects only
        // the 3 users uid follows.
        for (int i = 0; i < 2; i++) TestSupport.post(TestSupport.newUser(0), "/user/follow", "userId", uid);
        Activity person = openMineTab();
        assertEquals("123.45元", text(person, R.id.txtBalance).getText().toString());
        assertEquals("3 关注", text(person, R.id.txtFocus).getText().toString());
    }

    @Test
    public void nicknameAndSignatureEditIsSavedAndShownBack() {
        Activity person = openMineTab();
        // Clicking the username starts ProfileInfoModifyActivity, and that intent is built into
        // the real screen so the edit chain continues from it.
        person.findViewById(R.id.txtUsername).performClick();
        Intent edit = shadowOf(person).getNextStartedActivity();
        ProfileInfoModifyActivity modify = Robolectric.buildActivity(ProfileInfoModifyActivity.class, edit).setup().get();

        modify.findViewById(R.id.rlNickNameContainer).performClick();
        TextWidgetContentModify nick = Robolectric.buildActivity(TextWidgetContentModify.class,
                shadowOf(modify).getNextStartedActivity()).setup().get();
        ((EditText) nick.findViewById(R.id.edtSingleContent)).setText("小羊驼");
        // Saving in the nickname editor triggers a reload of the Mine tab, which reloading waits
        // out before the next step.
        reloading(person, () -> nick.findViewById(R.id.titleRightTextView).performClick());

        modify.findViewById(R.id.rlSignContainer).performClick();
        TextWidgetContentModify sign = Robolectric.buildActivity(TextWidgetContentModify.class,
                shadowOf(modify).getNextStartedActivity()).setup().get();
        ((EditText) sign.findViewById(R.id.edtContent2Modify)).setText("今天也要演戏");
        reloading(person, () -> sign.findViewById(R.id.titleRightTextView).performClick());

        // Saving the profile screen sends both edits; the server's name and gxqm fields must then
        // hold the new nickname and signature.
        modify.findViewById(R.id.titleRightTextView).performClick();
        TestSupport.waitFor(() -> "小羊驼".equals(StubBackend.user(uid).getString("name")));
        assertEquals("今天也要演戏", StubBackend.user(uid).getString("gxqm"));
        TestSupport.waitFor(() -> "小羊驼".equals(text(person, R.id.txtUsername).getText().toString()));
        assertEquals("今天也要演戏", text(person, R.id.txtSign).getText().toString());
    }

    /** Each edit makes the Mine tab reload its user; that answer must land before the save, or it
     *  would show the old name after the saved one. */
    private static void reloading(Activity person, Runnable edit) {
        TextView name = text(person, R.id.txtUsername);
        // The "-" mark is overwritten by whatever the reload shows, so the wait below ends only
        // after that reload has landed.
        name.setText("-");
        edit.run();
        TestSupport.waitFor(() -> !"-".equals(name.getText().toString()));
    }

    @Test
    public void emptyNicknameIsRefusedWithItsMessage() {
        UserCenterSelf self = new UserCenterSelf();
        self.setName("旧名字");
        // The nickname editor opens with 旧名字 taken from a locally built UserCenterSelf, not loaded
        // from the server.
        TextWidgetContentModify.start(host, TextWidgetContentModify.CategoryTitle.NICK_NAME, self);
        Intent i = shadowOf(host).getNextStartedActivity();
        TextWidgetContentModify nick = Robolectric.buildActivity(TextWidgetContentModify.class, i).setup().get();
        // imgContentDel clears the field, so the save below meets the empty-content check.
        nick.findViewById(R.id.imgContentDel).performClick();
        nick.findViewById(R.id.titleRightTextView).performClick();
        assertTrue(viewText(ShadowToast.getLatestToast().getView()).contains("内容不能为空"));
        // The refused save sends nothing, so the new user's server name stays empty.
        assertEquals("", StubBackend.user(uid).getString("name"));
    }

    @Test
    public void overLongStoredSignatureIsCutToTheLimitWhenItsEditOpens() {
        UserCenterSelf self = new UserCenterSelf();
        // This builds 90 copies of one character by replacing every null of a 90-char array.
        self.setSignature(new String(new char[90]).replace('\0', '戏'));
        // The trailing 80 is the length limit, so the editor opens with 80 of the 90 characters.
        TextWidgetContentModify.start(host, TextWidgetContentModify.CategoryTitle.SIGN_EdIT, self, 80);
        TextWidgetContentModify sign = Robolectric.buildActivity(TextWidgetContentModify.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(80, ((EditText) sign.findViewById(R.id.edtContent2Modify)).getText().length());
    }

    @Test
    public void followedUserAppearsInTheFollowList() {
        // This is a second user with no followers, so its profile first shows 0 粉丝.
        String other = StubBackend.userId(StubBackend.createUser("137" + (System.nanoTime() % 100000000L), "pw123456", 0));
        ProfileOtherActivity.launch(host, other);
        ProfileOtherActivity profile = Robolectric.buildActivity(ProfileOtherActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> "0 粉丝".equals(text(profile, R.id.txtFen).getText().toString()));
        profile.findViewById(R.id.rlFollowStatus).performClick();
        TestSupport.waitFor(() -> "已关注".equals(text(profile, R.id.txtFollowStatus).getText().toString()));

        // FocusActivity in FOCUS mode lists the users uid follows; exactly one row, the user
        // followed above, is expected.
        FocusActivity.start(host, uid, FocusActivity.Category.FOCUS);
        FocusActivity focus = Robolectric.buildActivity(FocusActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = (ListView) focus.findViewById(R.id.listView);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(other, ((UserInfo) list.getAdapter().getItem(0)).getUid());
    }

    /**
     * Concatenates the text of every TextView found depth-first under v, in child order. A
     * non-group view that is not a TextView adds nothing. This is used to search toast views whose
     * layout is not known here.
     */
    static String viewText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(viewText(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
