/*
 * Seeds a play owned by one user with one application, one like and two comments from a second
 * user, then signs in as the owner and opens the message tab. It reads the unread badge of each of
 * the three category rows in list order and compares the joined texts with one expected string.
 */
package com.priviren.llama.chat;

import static com.priviren.llama.chat.ChatTestSupport.newUser;
import static com.priviren.llama.chat.ChatTestSupport.signIn;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priviren.llama.BackendTest;
import com.priviren.llama.R;
import com.priviren.llama.TestSupport;
import com.priviren.llama.activity.message.MessageConversationListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StubBackend;

/** The message tab's notification categories show what happened to the user's plays, unread. */
@RunWith(RobolectricTestRunner.class)
public class MessageCategoriesTest extends BackendTest {
    @Test
    public void showsUnreadLikesCommentsAndOrderEvents() throws Exception {
        TestSupport.startBackend();
        String[] director = newUser();
        String[] fan = newUser();
        String playId = StubBackend.createPlay(director[1], "剧本", 10);
        // The four events run through the back end before the owner signs in. Only the comments
        // occur twice, so the single badge of 2 belongs to them.
        TestSupport.post(fan[1], "/play/applyPlay", "playId", playId);
        TestSupport.post(fan[1], "/play/zan", "playId", playId);
        TestSupport.post(fan[1], "/play/addComment", "playId", playId, "content", "好");
        TestSupport.post(fan[1], "/play/addComment", "playId", playId, "content", "真好");
        signIn(director, "Director");

        MessageConversationListActivity activity = Robolectric.buildActivity(MessageConversationListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lvMessageRecv);
        // The categories are filled in after setup, so the test waits until the adapter holds
        // exactly three rows.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        String[] shown = new String[3];
        for (int i = 0; i < 3; i++) {
            TextView count = list.getAdapter().getView(i, null, list).findViewById(R.id.tvMessageRecvPraiseCount);
            // A hidden badge is recorded as "-" instead of being skipped. An unexpected hidden or
            // extra badge therefore changes the joined string and fails the comparison.
            shown[i] = count.getVisibility() == View.VISIBLE ? count.getText().toString() : "-";
        }
        assertEquals("1,2,1", String.join(",", shown));
    }

}
