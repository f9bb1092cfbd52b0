/*
 * Hosts the app's fragments in a bare FragmentActivity and checks their base hooks. One test adds
 * the hot-user fragment and clicks its arrow, expecting the hot-user search screen to start. The
 * other stores a token for a created user and creates a play owned by another user. It opens that
 * play's action sheet through onDelete and taps report, then checks that the backend counted one
 * report and that the sheet is gone.
 */
package com.priviren.llama.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.priviren.llama.BackendTest;
import com.priviren.llama.R;
import com.priviren.llama.TestSupport;
import com.priviren.llama.activity.search.SearchResultHotUserActivity;
import com.priviren.llama.android.bean.global.Constant;
import com.priviren.llama.android.bean.http.global.FinishedPlayPOD;
import com.priviren.llama.fragment.HotUserFragment;
import com.priviren.llama.fragment.ProfileActorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;

/** fragment.BaseFragment through the app's own fragments. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest extends BackendTest {
    private FragmentActivity host(android.support.v4.app.Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Adds the fragment into android.R.id.content under the tag "f"; commit only schedules the
        // transaction.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "f").commit();
        // Runs the transaction now, so the fragment's view exists when host returns.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity;
    }

    /** createView, initViews and initListeners run: the arrow opens the hot-user list. */
    @Test
    public void runsTheFragmentsOwnHooks() {
        HotUserFragment fragment = new HotUserFragment();
        FragmentActivity activity = host(fragment);
        // setTitle is called after the view exists; the title itself is not checked.
        fragment.setTitle("热门用户");
        fragment.getView().findViewById(R.id.btn_arrow).performClick();
        assertEquals(SearchResultHotUserActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The action sheet of a play: "举报" reports it to the server and closes the sheet. */
    @Test
    public void reportsAPlayFromTheActionSheet() {
        TestSupport.startBackend();
        String token = StubBackend.createUser("13900000001", "secret1", 0);
        // Writes the token straight into the user preferences under the app's constant keys
        // instead of logging in through the screens; commit writes synchronously.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constant.TABLE_USER, Context.MODE_PRIVATE).edit()
                .putString(Constant.TABLE_USER_ROW_TOKEN, token).commit();
        // The play is owned by a second user, so the first user reports someone else's play.
        String playId = StubBackend.createPlay(StubBackend.createUser("13900000002", "secret1", 0), "拍一段", 10);

        ProfileActorFragment fragment = ProfileActorFragment.newInstance(StubBackend.userId(token));
        FragmentActivity activity = host(fragment);
        FinishedPlayPOD pod = new FinishedPlayPOD();
        pod.setId(playId);
        // onDelete schedules the sheet, so pending transactions must run before it can be found by
        // its tag.
        fragment.onDelete(pod);
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("actionDialog");
        // The report button lives on the sheet's dialog, not on the fragment's view.
        sheet.getDialog().findViewById(R.id.txtReport).performClick();

        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 1);   // the answer is back: "举报成功"
        // The backend's record for the play now shows exactly one report.
        assertEquals(1, StubBackend.play(playId).getIntValue("reports"));
        // Dismissing the sheet is also a transaction, so it is run before checking that the tag is
        // gone.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("actionDialog"));
    }
}
