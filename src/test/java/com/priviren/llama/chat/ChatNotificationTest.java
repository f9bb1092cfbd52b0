/*
 * Bob, with his own IM client, creates a conversation with Alice while she is the signed-in user
 * and sends one text. The test waits for exactly one notification carrying that text and fires its
 * content intent. It checks that this starts ChatDetailActivity with Bob's id as the one
 * recipient, then builds that activity and waits for the message on the left.
 */
package com.priviren.llama.chat;

import static com.priviren.llama.chat.ChatTestSupport.newUser;
import static com.priviren.llama.chat.ChatTestSupport.rows;
import static com.priviren.llama.chat.ChatTestSupport.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.priviren.llama.BackendTest;
import com.priviren.llama.TestSupport;
import com.priviren.llama.activity.message.detail.ChatDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** A message for the signed-in user raises a notification; tapping it opens the chat with the sender. */
@RunWith(RobolectricTestRunner.class)
public class ChatNotificationTest extends BackendTest {
    @Test
    public void theNotificationOpensTheChatWithTheSender() throws Exception {
        TestSupport.startBackend();
        Application app = RuntimeEnvironment.getApplication();
        String[] alice = newUser();
        String[] bob = newUser();
        signIn(alice, "Alice");

        // Bob writes from his own device.
        AVIMClient bobClient = AVIMClient.getInstance(bob[0]);
        bobClient.open(ChatTestSupport.IGNORE);
        TestSupport.waitFor(() -> true);
        // Alice is the one member listed besides Bob himself.
        bobClient.createConversation(Collections.singletonList(alice[0]), null, null, false,
                new AVIMConversationCreatedCallback() {
                    @Override
                    public void done(AVIMConversation conversation, AVIMException e) {
                        AVIMTextMessage message = new AVIMTextMessage();
                        message.setText("are you there?");
                        // The send runs inside the callback, so it happens after the conversation
                        // exists; the null callback leaves the send result unread.
                        conversation.sendMessage(message, null);
                    }
                });
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected for the single message.
        TestSupport.waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("are you there?", shadowOf(notification).getContentText().toString());

        // Sending the PendingIntent starts the activity it wraps, which Robolectric records on the
        // application's shadow.
        notification.contentIntent.send();
        // peek leaves the intent in place for the get call below.
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        // The recipient ids hold Bob alone, so the chat opens with the sender.
        assertArrayEquals(new String[]{bob[0]}, chat.getStringArrayExtra(ChatDetailActivity.EXTRA_RECVER_CLIENT_IDS));
        ChatDetailActivity activity = Robolectric.buildActivity(ChatDetailActivity.class, chat).setup().get();
        // The message shows on the left, as received from Bob.
        TestSupport.waitFor(() -> rows(activity).equals(Collections.singletonList("L:are you there?")));
    }
}
