/*
 * Tests the app's start under Robolectric: the service the application starts, how WelcomeActivity
 * routes by what is stored in the user preferences, and how MainActivity swaps its embedded tabs.
 * Each test first points the app's URL roots at a freshly reset StubBackend, and the inherited
 * settle step runs after it, so no late answer leaks into the next test. The login state is
 * written straight into the Constant.TABLE_USER preferences before the screen or the application
 * reads it. The launcher helper resolves the start intent the way the manifest declares it, so the
 * tests open the same screen the home screen would.
 */
package com.priviren.llama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.priviren.llama.activity.login.WelcomeActivity;
import com.priviren.llama.activity.message.leancloud.AVImClientManager;
import com.priviren.llama.android.bean.global.Constant;
import com.priviren.llama.android.bean.http.message.response.UserCenterSelf;
import com.priviren.llama.helper.UserInfoDbHelper;
import com.priviren.llama.home.HomeActivity;
import com.priviren.llama.personinfo.PersonActivity;
import com.priviren.llama.release.ReleaseActivity;
import com.yixia.camera.demo.service.AssertService;


import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: the manifest's LLamaApplication and its launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends BackendTest {
    /**
     * Runs before every test, so each test body starts against an empty back end with NetWork's
     * cached instance dropped.
     */
    @Before
    public void pointTheAppAtTheStandIn() {
        TestSupport.startBackend();
    }

    @Test
    public void loggedOutStartShowsRegisterAndLogin() {
        // Robolectric creates the application before the test body runs, so the service intent
        // checked below was recorded during that creation.
        LLamaApplication app = (LLamaApplication) RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AssertService.class.getName(), service.getComponent().getClassName());

        // A fresh Robolectric environment has no stored token, so the welcome screen must show its
        // register and login container.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher(app)).setup().get();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.llContainer).getVisibility());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.txtRegister).getVisibility());
    }

    @Test
    public void storedUserOpensTheImClient() {
        LLamaApplication app = (LLamaApplication) RuntimeEnvironment.getApplication();
        // Only the login id is stored here. The matching profile row saved below uses the same
        // uid, so both describe one account.
        app.getSharedPreferences(Constant.TABLE_USER, Context.MODE_PRIVATE).edit()
                .putString(Constant.TABLE_USER_LOGIN_ID, "u42").commit();
        UserCenterSelf self = new UserCenterSelf();
        self.setUid("u42");
        UserInfoDbHelper.getInstance().saveUserInfo(app, self);

        // onCreate is called a second time because the application was created before these
        // preferences existed. Only this run can see the stored login id and open the IM client
        // with it.
        app.onCreate();

        assertEquals("u42", AVImClientManager.getInstance().getClientId());
        assertTrue(AVImClientManager.getInstance().getClient() != null);
    }

    @Test
    public void loggedInStartGoesToTheMainScreenAndItsTabs() {
        // Only a token is stored here, with no login id. That is enough for the welcome screen to
        // take the logged-in path.
        LLamaApplication app = (LLamaApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences(Constant.TABLE_USER, Context.MODE_PRIVATE).edit()
                .putString(Constant.TABLE_USER_ROW_TOKEN, "t42").commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher(app)).setup().get();
        assertEquals(View.GONE, welcome.findViewById(R.id.llContainer).getVisibility());
        // Advances the main looper's clock by 2 s, so work the splash posted with a delay up to
        // that long runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // Must come before MainActivity is built, because its tabs start through
        // LocalActivityManager and would otherwise hit the SDK-sandbox check.
        TestSupport.allowEmbeddedActivities();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof HomeActivity);
        // Tapping the Mine tab swaps the embedded activity to PersonActivity and switches the
        // tab's icon to its selected drawable.
        main.findViewById(R.id.lilyMine).performClick();
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof PersonActivity);
        assertEquals(R.drawable.profileh, shadowOf(((ImageView) main.findViewById(R.id.ivMine)).getDrawable()).getCreatedFromResId());
        // The launch tab does not embed an activity; it starts ReleaseActivity as a separate
        // screen.
        main.findViewById(R.id.lilyLaunch).performClick();
        assertEquals(ReleaseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashOfAStoredLoginOpensNothingLater() {
        LLamaApplication app = (LLamaApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences(Constant.TABLE_USER, Context.MODE_PRIVATE).edit()
                .putString(Constant.TABLE_USER_ROW_TOKEN, "t42").commit();
        // The splash is taken through pause, stop and destroy before the clock moves. The 2 s idle
        // below then shows that its delayed start is dropped along with the screen.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher(app)).setup().pause().stop().destroy().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    /** The launcher intent as the manifest declares it. */
    static Intent launcher(Context context) {
        // Asks the package manager for the package's launch intent and checks that it targets
        // WelcomeActivity. Tests that use it fail early if the manifest's launcher changes.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
