/*
 * Tests the screen that completes a new account's profile against StubBackend. A real PNG is
 * handed back as if an image picker had returned it, and a nickname and gender are chosen. The
 * first tap on the next-step button saves everything; the test waits until the button's label
 * changes, then checks the server record's name, gender and uploaded bytes. A second tap enters
 * MainActivity.
 */
package com.priviren.llama.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.priviren.llama.BackendTest;
import com.priviren.llama.MainActivity;
import com.priviren.llama.R;
import com.priviren.llama.TestSupport;
import com.priviren.llama.activity.register.UserProfileCompleteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class ProfileCompleteTest extends BackendTest {
    @Test
    public void uploadsTheAvatarSetsNicknameAndGenderThenEntersTheMainScreen() throws Exception {
        TestSupport.startBackend();
        String id = StubBackend.userId(StubBackend.createUser("13977770001", "secret1", 0));
        Ui.logIn("13977770001", "secret1");
        UserProfileCompleteActivity complete = Robolectric.buildActivity(UserProfileCompleteActivity.class).setup().get();
        // Tapping the avatar starts a picker for a result; the test answers that request itself
        // below.
        Ui.click(complete, R.id.imgHeader);
        ShadowActivity.IntentForResult pick = shadowOf(complete).getNextStartedActivityForResult();
        // Writes a real 8×8 PNG into the cache directory so the upload has actual bytes to compare
        // afterwards.
        File picture = new File(complete.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        // Replies to the picker request with RESULT_OK and a "select_result" list holding the one
        // path, the result layout the screen reads.
        shadowOf(complete).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
        Ui.type(complete, R.id.edtNickName, "阿花");
        Ui.click(complete, R.id.rbMan);
        Ui.click(complete, R.id.btnNextStep);
        // The label change to the entry text marks the end of saving. Only after it do the server
        // fields below hold their new values.
        TestSupport.waitFor(() -> "进入嘿嘿".equals(Ui.text(complete, R.id.btnNextStep)));
        JSONObject user = StubBackend.user(id);
        assertEquals("阿花", user.getString("name"));
        assertEquals("男", user.getString("gender"));
        // img holds a URL. Everything up to "/file/" is stripped to get StubBackend's file key;
        // for example ".../file/abc" becomes "abc". That file's bytes must equal the PNG written
        // above.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), StubBackend.file(user.getString("img").replaceFirst(".*/file/", "")));
        Ui.click(complete, R.id.btnNextStep);
        Ui.waitStarted(complete, MainActivity.class);
    }
}
