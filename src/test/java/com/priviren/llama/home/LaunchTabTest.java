/*
 * Tests the Launch tab's publishing and recording flows against StubBackend, logged in as a user
 * created in setUp. Screens are chained as the app chains them: a click starts the next activity,
 * and next reads that intent from the application shadow, checks its class and builds it. Results
 * are checked on the back end, either by listing the user's open scripts and matching by content,
 * or by reading the stored play, user or file. The recording tests let MediaRecorderActivity
 * finish and then check the play's state or the user's video fields.
 */
package com.priviren.llama.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priviren.llama.BackendTest;
import com.priviren.llama.MainActivity;
import com.priviren.llama.R;
import com.priviren.llama.TestSupport;
import com.priviren.llama.activity.publish.PublishDetailActivity;
import com.priviren.llama.activity.publish.PublishScriptInviteActivity;
import com.priviren.llama.android.bean.global.Constant;
import com.priviren.llama.android.bean.http.message.response.UserCenterSelf;
import com.priviren.llama.helper.UserInfoDbHelper;
import com.priviren.llama.release.ChoicePicActivity;
import com.priviren.llama.release.ReleaseActivity;
import com.yixia.camera.demo.ui.record.MediaRecorderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.StubBackend;

/** The Launch tab: publishing a script (text or picture) and recording a play's video. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTabTest extends BackendTest {
    private Context context;
    private String me;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        context = RuntimeEnvironment.getApplication();
        me = TestSupport.newUser(100000);
        logIn(me);
    }

    /**
     * Writes the token and user id to the user preferences and saves a user record that holds only
     * the uid. Switching users later, as the recording test does, therefore replaces both stores.
     */
    private void logIn(String token) {
        String uid = StubBackend.userId(token);
        context.getSharedPreferences(Constant.TABLE_USER, Context.MODE_PRIVATE).edit()
                .putString(Constant.TABLE_USER_ROW_TOKEN, token)
                .putString(Constant.TABLE_USER_LOGIN_ID, uid).commit();
        UserCenterSelf self = new UserCenterSelf();
        self.setUid(uid);
        UserInfoDbHelper.getInstance().saveUserInfo(context, self);
    }

    private <T extends Activity> T next(Class<T> type) {
        // If no activity was started, the intent is null and getComponent throws. A wrong class
        // fails the assert before anything is built.
        Intent intent = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The open script of mine with this content, as the stand-in lists it. */
    private JSONObject openScript(String content) throws Exception {
        // Requests page 0 with size 1000 so a single call covers the user's open scripts. Returns
        // the first script whose content is equal, or null when none is.
        JSONArray list = TestSupport.post(me, "/play/getUnfinishedPlayList", "pageNumber", "0", "pageSize", "1000")
                .getJSONObject("data").getJSONArray("content");
        for (int i = 0; i < list.size(); i++) {
            if (content.equals(list.getJSONObject(i).getString("content"))) return list.getJSONObject(i);
        }
        return null;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void publishesATextScriptWithAFeeAndTwoInvitedUsers() throws Exception {
        String b = TestSupport.newUser(0), c = TestSupport.newUser(0);
        // Both users are followed first, because the invite list is expected to show exactly these
        // two.
        TestSupport.post(me, "/user/follow", "userId", StubBackend.userId(b));
        TestSupport.post(me, "/user/follow", "userId", StubBackend.userId(c));
        String content = "文字剧本" + System.nanoTime();

        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        release.findViewById(R.id.ivText).performClick();
        PublishDetailActivity publish = next(PublishDetailActivity.class);
        type(publish, R.id.publish_content, content);
        type(publish, R.id.publish_fee, "66");
        publish.findViewById(R.id.publish_invite).performClick();
        PublishScriptInviteActivity invite = next(PublishScriptInviteActivity.class);
        ListView list = (ListView) invite.findViewById(R.id.listView);
        // The invite list loads after the screen starts, so the test waits for both rows.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            // Each row's status icon is clicked on a row view freshly built by getView.
            list.getAdapter().getView(i, null, list).findViewById(R.id.imgPublishScriptInviteStatus).performClick();
        }
        // Confirming the invites returns to the publish screen, whose counter must read "已邀请2人".
        invite.findViewById(R.id.titleRightTextView).performClick();
        assertEquals("已邀请2人", ((TextView) publish.findViewById(R.id.publish_invite_count)).getText().toString());

        publish.findViewById(R.id.titleRightTextView).performClick();
        // Sending finishes the publish screen; the fee is then read back from the stored script.
        TestSupport.waitFor(publish::isFinishing);
        JSONObject play = openScript(content);
        assertEquals(66, play.getIntValue("fee"));
    }

    @Test
    public void aScriptWithoutContentOrFeeIsNotSent() throws Exception {
        PublishDetailActivity publish = Robolectric.buildActivity(PublishDetailActivity.class).setup().get();
        // The first send has neither content nor fee, and the second has content only. Neither may
        // finish the screen or create a script.
        publish.findViewById(R.id.titleRightTextView).performClick();
        String content = "无片酬" + System.nanoTime();
        type(publish, R.id.publish_content, content);
        publish.findViewById(R.id.titleRightTextView).performClick();
        // The sleep and idle give any background send time to finish before the test asserts that
        // nothing happened, because waitFor cannot wait for something not to occur.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(publish.isFinishing());
        assertEquals(null, openScript(content));
    }

    @Test
    public void aPictureScriptReachesTheStandInWithItsImage() throws Exception {
        // A four-byte file; the stored file's length is compared with it at the end.
        File image = new File(context.getCacheDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        // Built with the action "pic", the choice screen starts a picker. The picker's result is
        // delivered back with select_result holding this file's path.
        ChoicePicActivity choice = Robolectric.buildActivity(ChoicePicActivity.class, new Intent("pic")).setup().get();
        Intent pick = shadowOf((Application) context).getNextStartedActivity();
        Intent result = new Intent();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(image.getAbsolutePath());
        result.putStringArrayListExtra("select_result", paths);
        shadowOf(choice).receiveResult(pick, Activity.RESULT_OK, result);
        // The choice screen then opens the publish screen.
        PublishDetailActivity publish = next(PublishDetailActivity.class);
        String content = "图片剧本" + System.nanoTime();
        type(publish, R.id.publish_content, content);
        type(publish, R.id.publish_fee, "20");
        publish.findViewById(R.id.titleRightTextView).performClick();
        TestSupport.waitFor(publish::isFinishing);
        String imageUrl = openScript(content).getString("imageURL");
        // The file key is the last path segment of the stored image URL, so a URL ending in /x/abc
        // gives abc.
        String key = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
        assertEquals(4, StubBackend.file(key).length);
    }

    @Test
    public void theChosenActorRecordsAndUploadsThePlaysVideo() throws Exception {
        String actor = TestSupport.newUser(0);
        String playId = StubBackend.createPlay(me, "录像剧本", 50);
        TestSupport.post(actor, "/play/applyPlay", "playId", playId);
        // The actor applies and is chosen and paid for, so the play is ready for a video.
        TestSupport.post(me, "/play/chooseAndPay", "playId", playId, "userId", StubBackend.userId(actor), "payType", "DEFAULT");
        // From here on, the actor is the logged-in user.
        logIn(actor);

        // The recorder takes the play id as the intent's action.
        Intent intent = new Intent(context, MediaRecorderActivity.class).setAction(playId);
        MediaRecorderActivity recorder = Robolectric.buildActivity(MediaRecorderActivity.class, intent).setup().get();
        View button = recorder.findViewById(R.id.record_button);
        button.performClick();
        // The first click turns the button's label into "完成", and the second click ends the
        // recording.
        assertEquals("完成", ((TextView) button).getText().toString());
        button.performClick();
        TestSupport.waitFor(recorder::isFinishing);
        // After the upload, the play's stats field must read 4 and its video URL must point at a
        // /file/ path.
        assertEquals(4, StubBackend.play(playId).getIntValue("stats"));
        assertTrue(StubBackend.play(playId).getJSONObject("videoPOD").getString("videoUrl").contains("/file/"));
    }

    @Test
    public void theIntroVideoRecordedFromTheMineTabIsSavedToTheProfile() throws Exception {
        // Called before MainActivity is built, because its tabs are embedded activities.
        TestSupport.allowEmbeddedActivities();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The mine tab is switched to and its upload button starts the recorder.
        main.findViewById(R.id.lilyMine).performClick();
        Activity person = main.getLocalActivityManager().getCurrentActivity();
        person.findViewById(R.id.imgVideoUpload).performClick();
        MediaRecorderActivity recorder = next(MediaRecorderActivity.class);
        recorder.findViewById(R.id.record_button).performClick();
        recorder.findViewById(R.id.record_button).performClick();
        TestSupport.waitFor(recorder::isFinishing);
        JSONObject user = StubBackend.user(StubBackend.userId(me));
        // The greedy pattern removes everything up to the last "/file/", which leaves the key of
        // the stored video.
        String key = user.getString("myVideo").replaceFirst(".*/file/", "");
        assertTrue(StubBackend.file(key) != null);
        // The thumbnail must be the video URL followed by the vframe query.
        assertEquals(user.getString("myVideo") + "?vframe/jpg/offset/1", user.getString("videoThumb"));
    }
}
