/*
 * Two users created through ChatTestSupport exchange text messages in ChatDetailActivity. Each
 * signIn switches the app's signed-in account, and openChat opens the chat with the given party.
 * rows lists the chat as "R:" for the signed-in user's own messages and "L:" for the other
 * party's. The tests check delivery both ways, that a chat reopened later shows its history in
 * send order, that an empty text adds no row, and that a chat started from a profile reaches that
 * profile's owner.
 */
package com.priviren.llama.chat;

import static com.priviren.llama.chat.ChatTestSupport.newUser;
import static com.priviren.llama.chat.ChatTestSupport.openChat;
import static com.priviren.llama.chat.ChatTestSupport.rows;
import static com.priviren.llama.chat.ChatTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.priviren.llama.BackendTest;
import com.priviren.llama.R;
import com.priviren.llama.TestSupport;
import com.priviren.llama.activity.message.detail.ChatDetailActivity;
import com.priviren.llama.activity.profile.ProfileOtherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** Two users chat through ChatDetailActivity and the IM stand-in; the history is kept. */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailTest extends BackendTest {
    @Before
    public void setUp() {
        // Prepares the backend before every test so newUser can create accounts.
        TestSupport.startBackend();
    }

    private static void send(ChatDetailActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.etvContentToSend)).setText(text);
        chat.findViewById(R.id.btn_send_txt).performClick();
    }

    @Test
    public void twoUsersChatBothWaysAndTheHistoryComesBack() {
        String[] alice = newUser();
        String[] bob = newUser();
        // Bob's device is online: its IM client is open while Alice writes.
        AVIMClient.getInstance(bob[0]).open(ChatTestSupport.IGNORE);

        signIn(alice, "Alice");
        ChatDetailActivity aliceChat = openChat(bob[0], "Bob");
        send(aliceChat, "hi bob");
        // The sender's own message shows on the right once sent.
        TestSupport.waitFor(() -> rows(aliceChat).equals(Collections.singletonList("R:hi bob")));

        // Switches the same app to Bob; Alice's message now appears on his left.
        signIn(bob, "Bob");
        ChatDetailActivity bobChat = openChat(alice[0], "Alice");
        TestSupport.waitFor(() -> rows(bobChat).equals(Collections.singletonList("L:hi bob")));
        send(bobChat, "hi alice");
        TestSupport.waitFor(() -> rows(bobChat).equals(Arrays.asList("L:hi bob", "R:hi alice")));

        // Signing back in as Alice and reopening shows both messages in send order, with the sides
        // swapped from Bob's view.
        signIn(alice, "Alice");
        ChatDetailActivity reopened = openChat(bob[0], "Bob");
        TestSupport.waitFor(() -> rows(reopened).equals(Arrays.asList("R:hi bob", "L:hi alice")));
    }

    @Test
    public void anEmptyTextIsNotSent() {
        String[] alice = newUser();
        String[] bob = newUser();
        signIn(alice, "Alice");
        ChatDetailActivity chat = openChat(bob[0], "Bob");
        send(chat, "");
        send(chat, "after");
        // The empty send comes first, so a single "after" row proves the empty one was dropped
        // rather than delayed.
        TestSupport.waitFor(() -> rows(chat).equals(Collections.singletonList("R:after")));
    }

    @Test
    public void chatFromAProfileReachesThatUserAndShowsTheirReply() throws Exception {
        String[] alice = newUser();
        String[] bob = newUser();
        // Sets Bob's name on the server so the profile screen has "Bob" to show.
        TestSupport.post(bob[1], "/user/updateUserInfo", "name", "Bob", "gender", "男");
        AVIMClient.getInstance(bob[0]).open(ChatTestSupport.IGNORE);
        signIn(alice, "Alice");
        // A bare Activity hosts the launch call so the started intent can be taken from its
        // shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileOtherActivity.launch(host, bob[0]);
        ProfileOtherActivity profile = Robolectric.buildActivity(ProfileOtherActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView name = profile.findViewById(R.id.txtUsername);
        // The name arrives from a server request, so it is polled.
        TestSupport.waitFor(() -> "Bob".equals(name.getText().toString()));
        profile.findViewById(R.id.rlToChat).performClick();
        ChatDetailActivity aliceChat = Robolectric.buildActivity(ChatDetailActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        // The chat header shows the name carried over from the profile.
        assertEquals("Bob", aliceChat.getHeaderTitle().getTvTitle().getText().toString());
        send(aliceChat, "hi bob");
        send(aliceChat, "are you free?");
        TestSupport.waitFor(() -> rows(aliceChat).equals(Arrays.asList("R:hi bob", "R:are you free?")));

        // Bob's client got both; his reply shows in Alice's open chat
        signIn(bob, "Bob");
        ChatDetailActivity bobChat = openChat(alice[0], "Alice");
        TestSupport.waitFor(() -> rows(bobChat).equals(Arrays.asList("L:hi bob", "L:are you free?")));
        send(bobChat, "yes");
        // Alice's chat stays open, so Bob's reply is appended to it on the left without reopening.
        TestSupport.waitFor(() -> rows(aliceChat).equals(Arrays.asList("R:hi bob", "R:are you free?", "L:yes")));
    }
}
