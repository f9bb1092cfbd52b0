/*
 * Tests registration by mobile against StubBackend. It runs from the welcome screen through
 * RegistFirstActivity, RegisterThirdActivity and RegistSencondActivity to MainActivity. The first
 * step rejects a missing mobile and a short password on the device before any code is sent. It
 * then registers with a real SMS code and stores a token for the new account. The third step takes
 * an avatar through ChoiceHeadActivity and the multi-image selector, then uploads it with a
 * nickname and gender, which signs the user in. A separate test covers the camera path of
 * ChoiceHeadActivity on its own.
 */
package com.priviren.llama.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.priviren.llama.BackendTest;
import com.priviren.llama.MainActivity;
import com.priviren.llama.R;
import com.priviren.llama.TestSupport;
import com.priviren.llama.activity.login.WelcomeActivity;
import com.priviren.llama.activity.message.leancloud.AVImClientManager;
import com.priviren.llama.helper.UserInfoDbHelper;
import com.priviren.llama.welcom.ChoiceHeadActivity;
import com.priviren.llama.welcom.RegistFirstActivity;
import com.priviren.llama.welcom.RegistSencondActivity;
import com.priviren.llama.welcom.RegisterThirdActivity;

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
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends BackendTest {
    @Test
    public void registersByMobileCompletesTheProfileAndReachesTheMainScreen() throws Exception {
        TestSupport.startBackend();
        String mobile = "13922220001";
        // Built without a launcher intent; the empty preferences keep the register and login
        // buttons visible.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Ui.click(welcome, R.id.txtRegister);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(RegistFirstActivity.class.getName(), Ui.started(next));
        RegistFirstActivity first = Robolectric.buildActivity(RegistFirstActivity.class, next).setup().get();

        // harmless mistakes: no mobile, then a password too short; no request goes out
        Ui.click(first, R.id.tvSend);
        assertEquals(first.getString(R.string.input_phone), Ui.toast());
        Ui.type(first, R.id.tvLogin, mobile);
        Ui.type(first, R.id.tvSecret, "123");
        Ui.type(first, R.id.tvCode, "000000");
        Ui.click(first, R.id.tvSure);
        assertEquals(first.getString(R.string.pwd_length), Ui.toast());
        // No SMS code exists for the mobile, which confirms that neither mistake reached the
        // server.
        assertNull(StubBackend.smsCode(mobile));

        // After the code is sent, the send button shows a countdown ending in the R.string.second
        // text and stays unclickable until the countdown ends.
        Ui.click(first, R.id.tvSend);
        Ui.waitToast("验证码发送成功");
        assertTrue(Ui.text(first, R.id.tvSend).endsWith(first.getString(R.string.second)));
        assertFalse(first.findViewById(R.id.tvSend).isClickable());

        Ui.type(first, R.id.tvSecret, "secret1");
        Ui.type(first, R.id.tvCode, StubBackend.smsCode(mobile));
        Ui.click(first, R.id.tvSure);
        // A correct code takes the user to RegisterThirdActivity. RegistSencondActivity only
        // follows the profile step.
        next = Ui.waitStarted(first, RegisterThirdActivity.class);
        // The token stored right after registration already resolves to the new account, whose
        // mobile is checked on the server.
        String id = StubBackend.userId(Ui.pref(first, "token"));
        assertEquals(mobile, StubBackend.user(id).getString("mobile"));

        RegisterThirdActivity third = Robolectric.buildActivity(RegisterThirdActivity.class, next).setup().get();
        // Confirming without an avatar is refused on the device with the choose-an-avatar toast.
        Ui.click(third, R.id.ivSure);
        assertEquals("请先选择头像", Ui.toast());

        // avatar: ChoiceHeadActivity -> album (multi_image_selector) -> result 300 with the path
        Ui.click(third, R.id.ivUserheadul);
        // Tapping the avatar starts ChoiceHeadActivity for a result; that request is kept so its
        // answer can be forwarded back below.
        ShadowActivity.IntentForResult toChoice = shadowOf(third).getNextStartedActivityForResult();
        assertEquals(ChoiceHeadActivity.class.getName(), Ui.started(toChoice.intent));
        ChoiceHeadActivity choice = Robolectric.buildActivity(ChoiceHeadActivity.class, toChoice.intent).setup().get();
        Ui.click(choice, R.id.btnAlbum);
        ShadowActivity.IntentForResult toSelector = shadowOf(choice).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), Ui.started(toSelector.intent));
        // A real 8×8 PNG is written so the upload's bytes can be compared with the server's file
        // later.
        File picture = new File(choice.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        // Answering the selector request makes ChoiceHeadActivity finish at once with result code
        // 300, as the next two assertions show.
        shadowOf(choice).receiveResult(toSelector.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
        assertTrue(choice.isFinishing());
        assertEquals(300, shadowOf(choice).getResultCode());
        ImageView head = third.findViewById(R.id.ivUserheadul);
        // The current drawable is kept so the wait below can tell when the picked image has
        // replaced it.
        Drawable before = head.getDrawable();
        // Forwards the choice screen's own result intent to the third step with code 300, as the
        // framework would on return.
        shadowOf(third).receiveResult(toChoice.intent, 300, shadowOf(choice).getResultIntent());
        // the picture shows once it is loaded (a placeholder shows meanwhile)
        TestSupport.waitFor(() -> head.getDrawable() != before
                && shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.defalut);

        Ui.type(third, R.id.tvNick, "小明");
        Ui.click(third, R.id.ivMan);
        Ui.click(third, R.id.ivSure);
        next = Ui.waitStarted(third, RegistSencondActivity.class);
        JSONObject user = StubBackend.user(id);
        assertEquals("小明", user.getString("name"));
        assertEquals("男", user.getString("gender"));
        // img is a URL whose part after "/file/" is StubBackend's file key; the stored bytes must
        // equal the picked PNG.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), StubBackend.file(user.getString("img").replaceFirst(".*/file/", "")));
        assertEquals("true", Ui.pref(third, "loginState"));
        // signed in: the launcher closes, the IM client opens, the profile is kept with its gender
        TestSupport.waitFor(welcome::isFinishing);
        assertEquals(id, AVImClientManager.getInstance().getClientId());
        TestSupport.waitFor(() -> UserInfoDbHelper.getInstance().getUserInfo(third) != null);
        assertEquals("男", UserInfoDbHelper.getInstance().getUserInfo(third).getGender());

        // The last registration step leads to MainActivity through its right-hand title button.
        RegistSencondActivity second = Robolectric.buildActivity(RegistSencondActivity.class, next).setup().get();
        Ui.click(second, R.id.tvRight);
        Ui.waitStarted(second, MainActivity.class);
    }

    @Test
    public void avatarFromTheCameraComesBackAsAFileAndAPicture() {
        // No back end is started here; the camera path never reaches the server.
        ChoiceHeadActivity choice = Robolectric.buildActivity(ChoiceHeadActivity.class).setup().get();
        Ui.click(choice, R.id.btnTakePicture);
        ShadowActivity.IntentForResult camera = shadowOf(choice).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The camera's answer carries its picture as a Bitmap in the "data" extra.
        shadowOf(choice).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // ChoiceHeadActivity answers the camera path with code 305. It puts a file path under
        // "data", and that file must not be empty, and the Bitmap itself under "datas".
        assertEquals(305, shadowOf(choice).getResultCode());
        Intent result = shadowOf(choice).getResultIntent();
        assertTrue(new File(result.getStringExtra("data")).length() > 0);
        assertEquals(8, ((Bitmap) result.getParcelableExtra("datas")).getWidth());
    }
}
