/*
 * Has a second user's IM client open a conversation with the signed-in user and send one text
 * message. It then checks that the message tab lists that chat after the category rows, with the
 * message text and an unread count of 1. Finally it checks that tapping the row starts
 * ChatDetailActivity with the sender as the only recipient.
 */
package com.priviren.llama.chat;

import static com.priviren.llama.chat.ChatTestSupport.newUser;
import static com.priviren.llama.chat.ChatTestSupport.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.priviren.llama.BackendTest;
import com.priviren.llama.R;
import com.priviren.llama.TestSupport;
import com.priviren.llama.activity.message.MessageConversationListActivity;
import com.priviren.llama.activity.message.detail.ChatDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The message tab lists each chat with its latest message and unread count, and opens it. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest extends BackendTest {
    @Test
    public void listsTheChatWithItsUnreadCountAndOpensIt() {
        TestSupport.startBackend();
        String[] alice = newUser();
        String[] bob = newUser();
        // Alice's client is opened through the app's client manager by signIn. Bob's is a separate
        // AVIMClient in the same process, opened with a callback that ignores its result.
        signIn(alice, "Alice");
        AVIMClient bobClient = AVIMClient.getInstance(bob[0]);
        bobClient.open(ChatTestSupport.IGNORE);
        // A one-element array lets the anonymous callback set a flag that the waitFor lambda can
        // read. A captured local variable could not be assigned from inside the callback.
        final boolean[] sent = new boolean[1];
        bobClient.createConversation(Collections.singletonList(alice[0]), null, null, false,
                new AVIMConversationCreatedCallback() {
                    @Override
                    public void done(AVIMConversation conversation, AVIMException e) {
                        AVIMTextMessage message = new AVIMTextMessage();
                        message.setText("lunch?");
                        // sendMessage gets a null callback, so the flag marks that the send was
                        // issued, not that it arrived. The list check below waits on its own
                        // condition.
                        conversation.sendMessage(message, null);
                        sent[0] = true;
                    }
                });
        TestSupport.waitFor(() -> sent[0]);

        MessageConversationListActivity activity = Robolectric.buildActivity(MessageConversationListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lvMessageRecv);
        // the three notification categories come first, then the chat
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
        // getView with a null convertView builds a fresh row from the adapter's current data
        // rather than a recycled one.
        android.view.View row = list.getAdapter().getView(3, null, list);
        assertEquals("lunch?", ((TextView) row.findViewById(R.id.tvMessageRecvContent)).getText().toString());
        // Bob's one message is unread on Alice's side, so the row's count reads 1.
        assertEquals("1", ((TextView) row.findViewById(R.id.tvMessageRecvCount)).getText().toString());

        // Clicking position 3 must start the chat, and the started intent must name Bob's client
        // id as the sole recipient.
        list.performItemClick(row, 3, 0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertArrayEquals(new String[]{bob[0]}, chat.getStringArrayExtra(ChatDetailActivity.EXTRA_RECVER_CLIENT_IDS));
    }
}
