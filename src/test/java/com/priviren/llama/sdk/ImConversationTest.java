/*
 * Opens two LeanCloud IM clients, userA through AVImClientManager and userB directly, and has them
 * exchange text messages. MessageSender sends as the login id stored in preferences. One default
 * handler records every delivery as "receiverId<text" and keeps the conversation userB saw, which
 * is then used for B's reply and for the history query. Each wait on the received list's size
 * confirms one more delivery. At the end the history must hold all three messages with their
 * senders in order, and every send callback must have reported no error.
 */
package com.priviren.llama.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.priviren.llama.TestSupport;
import com.priviren.llama.activity.message.leancloud.AVImClientManager;
import com.priviren.llama.android.bean.global.Constant;
import com.priviren.llama.im.MessageSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Two users chat through the app's MessageSender: each sees the other's messages, in one conversation. */
@RunWith(RobolectricTestRunner.class)
public class ImConversationTest {

    private static AVIMTextMessage text(String s) {
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(s);
        return message;
    }

    /**
     * The open results are not checked; the deliveries awaited later show that both clients came
     * up.
     */
    private static final AVIMClientCallback IGNORE = new AVIMClientCallback() {
        @Override
        public void done(AVIMClient client, AVIMException e) {
        }
    };

    @Test
    public void twoClientsSeeEachOthersMessages() {
        Context context = RuntimeEnvironment.getApplication();
        // sendMessage gets no sender id. The login id stored here is the only sender id set up,
        // and the history check shows its messages come from userA.
        context.getSharedPreferences(Constant.TABLE_USER, Context.MODE_PRIVATE).edit()
                .putString(Constant.TABLE_USER_LOGIN_ID, "userA").commit();
        AVImClientManager.getInstance().open("userA", IGNORE);
        AVIMClient clientB = AVIMClient.getInstance("userB");
        clientB.open(IGNORE);

        final List<String> received = new ArrayList<>();
        final AVIMConversation[] seenByB = new AVIMConversation[1];
        // The handler runs for the receiving client, so "userB<hello B" means B got A's message.
        // Entries are appended in delivery order, which the size waits depend on.
        AVIMMessageManager.registerDefaultMessageHandler(new AVIMMessageHandler() {
            @Override
            public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
                received.add(client.getClientId() + "<" + ((AVIMTextMessage) message).getText());
                if (client == clientB) {
                    // B's conversation object is kept so the reply and the history query use the
                    // conversation B actually joined.
                    seenByB[0] = conversation;
                }
            }
        });

        final List<String> sent = new ArrayList<>();
        AVIMConversationCallback onSent = new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                // Records "ok" or the error text for each send, in order, for the final check.
                sent.add(e == null ? "ok" : e.getMessage());
            }
        };
        MessageSender.sendMessage(context, "userB", "B", "", text("hello B"), onSent);
        TestSupport.waitFor(() -> received.size() == 1);
        assertEquals("userB<hello B", received.get(0));

        seenByB[0].sendMessage(text("hi A"), onSent);
        TestSupport.waitFor(() -> received.size() == 2);
        assertEquals("userA<hi A", received.get(1));

        // the next send finds the same conversation instead of making a new one
        MessageSender.sendMessage(context, "userB", "B", "", text("again"), onSent);
        TestSupport.waitFor(() -> received.size() == 3);
        // The history on B's conversation below, which holds "again", shows the third message went
        // into that same conversation.
        assertEquals("userB<again", received.get(2));

        final List<String> history = new ArrayList<>();
        seenByB[0].queryMessages(new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                for (AVIMMessage m : messages) {
                    history.add(m.getFrom() + ":" + ((AVIMTextMessage) m).getText());
                }
            }
        });
        TestSupport.waitFor(() -> !history.isEmpty());
        // The expected string fixes oldest-first order, and each entry has the sender id from
        // getFrom.
        assertEquals("[userA:hello B, userB:hi A, userA:again]", history.toString());
        assertEquals("[ok, ok, ok]", sent.toString());
    }
}
