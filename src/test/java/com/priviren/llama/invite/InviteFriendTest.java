/*
 * Checks the three invite entries on InviteFriendActivity: address book and Weibo start their own
 * screens, while WeChat sharing and Weibo authorisation end in failure toasts. toastText reads the
 * message from the custom toast layout. The backend is started before each test.
 */
package com.priviren.llama.invite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.priviren.llama.BackendTest;
import com.priviren.llama.R;
import com.priviren.llama.TestSupport;
import com.priviren.llama.activity.profile.AddressBookToInviteActivity;
import com.priviren.llama.activity.profile.InviteFriendActivity;
import com.priviren.llama.activity.profile.WeiboToInviteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The invite screen: address book and Weibo open their screens; WeChat goes to the share SDK, which is not available. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendTest extends BackendTest {
    @Before
    public void pointTheAppAtTheStandIn() {
        TestSupport.startBackend();
    }

    private static String toastText() {
        // Reads the text of the tvToastContent view inside the latest toast's custom view, not the
        // toast's plain message.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToastContent)).getText().toString();
    }

    @Test
    public void opensTheInviteWaysAndReportsAnUnavailableShare() {
        InviteFriendActivity activity = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();

        activity.findViewById(R.id.rlInviteAddressBook).performClick();
        assertEquals(AddressBookToInviteActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.rlInviteWeixin).performClick();
        assertEquals("分享失败", toastText());

        activity.findViewById(R.id.rlInviteWeibo).performClick();
        assertEquals(WeiboToInviteActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Building WeiboToInviteActivity directly runs its setup, after which the latest toast
        // must be the authorisation failure.
        Robolectric.buildActivity(WeiboToInviteActivity.class).setup();
        assertEquals("微博授权失败", toastText());
    }
}
