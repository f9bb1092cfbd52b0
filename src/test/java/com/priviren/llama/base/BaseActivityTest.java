/*
 * Runs BaseActivity's lifecycle through two of the app's screens. The first builds the
 * operation-result screen with a status text and a flag extra, checks the text and the checked
 * icon, and checks that the success button finishes the screen. The second opens the profile
 * screen and the nickname editor with the same user, and saves a new nickname from the editor's
 * title bar. It sees that name on the profile screen, then destroys the profile and posts a later
 * bus event to check that the destroyed screen's text does not change.
 */
package com.priviren.llama.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.priviren.llama.BackendTest;
import com.priviren.llama.R;
import com.priviren.llama.TestSupport;
import com.priviren.llama.activity.global.OperateResultStatusActivity;
import com.priviren.llama.activity.profile.ProfileInfoModifyActivity;
import com.priviren.llama.activity.profile.TextWidgetContentModify;
import com.priviren.llama.android.bean.http.message.response.UserCenterSelf;
import com.priviren.llama.android.lib.BusProvider;
import com.priviren.llama.event.UserInfoChangedEvent;
import com.priviren.llama.widget.CheckableImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** BaseActivity through the app's own screens: hook order, title bar, Otto bus. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest extends BackendTest {
    @Before
    public void pointTheAppAtTheStandIn() {
        // Runs before each test, so both tests start with TestSupport's backend set up.
        TestSupport.startBackend();
    }

    /** initVariables reads the extras before onInitViews shows them; onRegisterListeners wires the button. */
    @Test
    public void runsTheScreenHooksInOrder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperateResultStatusActivity.class);
        intent.putExtra("statusDesc", "提现成功");
        // A true flag is what the isChecked assertion below depends on.
        intent.putExtra("flag", true);
        OperateResultStatusActivity activity =
                Robolectric.buildActivity(OperateResultStatusActivity.class, intent).setup().get();

        // The shown text must match the extra, so the extras are read before the views are filled.
        assertEquals("提现成功", ((TextView) activity.findViewById(R.id.txtStatus)).getText().toString());
        assertTrue(((CheckableImageView) activity.findViewById(R.id.imgStatus)).isChecked());
        activity.findViewById(R.id.txtStatusSuccess).performClick();
        // isFinishing turns true once finish() is called, although the activity is not destroyed
        // here.
        assertTrue(activity.isFinishing());
    }

    /**
     * Editing the nickname: the title bar's right button of the edit screen posts the new name on
     * the bus, and the profile screen underneath shows it; once destroyed it gets no more events.
     */
    @Test
    public void deliversBusEventsToLiveScreensOnly() {
        // One UserCenterSelf, with a name, a gender and an empty signature, goes into both
        // intents, so the editor starts from the name the profile shows.
        UserCenterSelf user = new UserCenterSelf();
        user.setName("小明");
        user.setGender("男");
        user.setSignature("");
        Intent profileIntent = new Intent(RuntimeEnvironment.getApplication(), ProfileInfoModifyActivity.class);
        profileIntent.putExtra("data", user);
        ActivityController<ProfileInfoModifyActivity> profile =
                Robolectric.buildActivity(ProfileInfoModifyActivity.class, profileIntent).setup();
        // Keeps a reference to the profile's TextView so it can still be read after the profile is
        // destroyed.
        TextView nickName = (TextView) profile.get().findViewById(R.id.txtNickName);

        Intent editIntent = new Intent(RuntimeEnvironment.getApplication(), TextWidgetContentModify.class);
        editIntent.putExtra("type", TextWidgetContentModify.CategoryTitle.NICK_NAME);
        editIntent.putExtra("userInfo", user);
        TextWidgetContentModify edit = Robolectric.buildActivity(TextWidgetContentModify.class, editIntent).setup().get();
        // The editor's title comes from the NICK_NAME category passed in the intent.
        assertEquals("编辑昵称", ((TextView) edit.findViewById(R.id.titleText2)).getText().toString());
        ((EditText) edit.findViewById(R.id.edtSingleContent)).setText("大明");
        // The title bar's right text view acts as the save button.
        edit.findViewById(R.id.titleRightTextView).performClick();

        assertTrue(edit.isFinishing());
        // Checked right after the click with no wait, so the event is expected to be delivered
        // before performClick returns.
        assertEquals("大明", nickName.getText().toString());

        // Takes the profile through pause, stop and destroy so its teardown hooks run before the
        // late post.
        profile.pause().stop().destroy();
        UserInfoChangedEvent late = new UserInfoChangedEvent();
        late.nickname = "老王";
        BusProvider.getBus().post(late);
        // Checks only that the late name did not appear; the earlier text is not asserted.
        assertFalse("老王".equals(nickName.getText().toString()));
    }
}
