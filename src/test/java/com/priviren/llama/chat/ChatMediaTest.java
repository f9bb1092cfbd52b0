/*
 * Sends a picked image and a recorded voice clip from Alice to Bob in ChatDetailActivity. Bob's IM
 * client is opened in setUp so he receives while Alice is signed in. Each test then signs in as
 * Bob through bobSees and waits for the one matching left-side row. The image test also checks
 * that the LiteOrm store kept one successful "img" message for the chat with Bob. The failure test
 * marks Alice's client as not opened and waits for the failed mark, then reopens the client
 * through AVImClientManager and taps the mark to resend.
 */
package com.priviren.llama.chat;

import static com.priviren.llama.chat.ChatTestSupport.newUser;
import static com.priviren.llama.chat.ChatTestSupport.openChat;
import static com.priviren.llama.chat.ChatTestSupport.pickImage;
import static com.priviren.llama.chat.ChatTestSupport.rows;
import static com.priviren.llama.chat.ChatTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.priviren.llama.BackendTest;
import com.priviren.llama.R;
import com.priviren.llama.TestSupport;
import com.priviren.llama.activity.message.detail.ChatDetailActivity;
import com.priviren.llama.activity.message.leancloud.AVImClientManager;
import com.priviren.llama.android.bean.message.MessageDetail;
import com.priviren.llama.db.LiteOrmUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** Pictures and voice go through ChatDetailActivity and the IM stand-in; a failed send is resent. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest extends BackendTest {
    /**
     * Values from newUser; index 0 is the IM client id used by openChat and AVIMClient.
     */
    private String[] alice;
    private String[] bob;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        alice = newUser();
        bob = newUser();
        // Bob's device is online: its IM client is open while Alice sends.
        AVIMClient.getInstance(bob[0]).open(ChatTestSupport.IGNORE);
        signIn(alice, "Alice");
    }

    /** Bob opens his chat with Alice and sees exactly these rows. */
    private void bobSees(String row) {
        // Signing in as Bob replaces Alice as the signed-in user, so nothing after this call in a
        // test acts as Alice.
        signIn(bob, "Bob");
        ChatDetailActivity bobChat = openChat(alice[0], "Alice");
        TestSupport.waitFor(() -> rows(bobChat).equals(Collections.singletonList(row)));
    }

    @Test
    public void aPickedImageIsSentShownOnBothSidesAndKept() throws Exception {
        ChatDetailActivity chat = openChat(bob[0], "Bob");
        pickImage(chat);
        TestSupport.waitFor(() -> rows(chat).equals(Collections.singletonList("R:[图片]")));
        bobSees("L:[图片]");
        List<MessageDetail> kept = LiteOrmUtil.getLiteOrm(RuntimeEnvironment.getApplication())
                .query(new QueryBuilder<>(MessageDetail.class).whereEquals("who_chat", bob[0]));
        assertEquals(1, kept.size());
        assertEquals("img", kept.get(0).getCategory());
        // The kept message records that its send succeeded.
        assertTrue(kept.get(0).isSendSuccess());
    }

    @Test
    public void aRecordedVoiceIsSentAndShownOnBothSides() throws Exception {
        ChatDetailActivity chat = openChat(bob[0], "Bob");
        // Switches the input bar to voice mode so tv_audio becomes the press-to-talk view.
        chat.findViewById(R.id.cvAudio).performClick();
        View voice = chat.findViewById(R.id.tv_audio);
        // The view must consume ACTION_DOWN, returning true, to receive the later ACTION_UP.
        assertTrue(voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        // Robolectric's MediaRecorder writes no file: the test writes what the microphone would have.
        String path = ReflectionHelpers.getField(chat, "audioFilePath");
        Files.write(new File(path).toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        // Advances the main looper two seconds so the press lasts that long in the app's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Event time 2000 ms ends the press two seconds after the down at time 0, matching the
        // looper advance.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, 10, 0));
        TestSupport.waitFor(() -> rows(chat).equals(Collections.singletonList("R:[语音]")));
        bobSees("L:[语音]");
    }

    @Test
    public void aFailedSendShowsTheFailedMarkAndTheResendSendsIt() throws Exception {
        // Alice's IM connection is lost: the stand-in's client is not open.
        ReflectionHelpers.setField(AVIMClient.getInstance(alice[0]), "opened", false);
        ChatDetailActivity chat = openChat(bob[0], "Bob");
        pickImage(chat);
        // The row appears before the send fails, so the wait also requires the status view to be
        // visible.
        TestSupport.waitFor(() -> rows(chat).size() == 1 && failedMark(chat).getVisibility() == View.VISIBLE);

        // Reopens Alice's client through the app's manager so the resend can succeed.
        AVImClientManager.getInstance().open(alice[0], ChatTestSupport.IGNORE);
        failedMark(chat).performClick();
        // The mark hides once the resend succeeds.
        TestSupport.waitFor(() -> failedMark(chat).getVisibility() == View.GONE);
        bobSees("L:[图片]");
    }

    private static View failedMark(ChatDetailActivity chat) {
        ListView listView = chat.findViewById(R.id.listView);
        // Asks the adapter for a fresh view of position 0 on each call, so the status read
        // reflects the adapter's current data rather than a view on screen.
        return listView.getAdapter().getView(0, null, listView).findViewById(R.id.msg_status);
    }
}
