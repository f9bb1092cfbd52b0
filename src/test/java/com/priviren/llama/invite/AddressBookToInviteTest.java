/*
 * Runs AddressBookToInviteActivity against a contacts provider registered under the Contacts
 * authority and a StubBackend user whose number matches one contact. The nested Contacts provider
 * answers the contact-list query and the per-contact phone queries from one fixed table. rows()
 * reads each list row back as plain text, so the test can compare the screen with strings. The
 * provider and the logged-in user in shared preferences are both set up before the activity is
 * built. The test then follows the matched contact and sends an SMS invite to an unregistered one.
 */
package com.priviren.llama.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priviren.llama.BackendTest;
import com.priviren.llama.R;
import com.priviren.llama.TestSupport;
import com.priviren.llama.activity.profile.AddressBookToInviteActivity;
import com.priviren.llama.android.bean.global.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.StubBackend;

/** The phone's contacts are matched by the server and listed by section; a known one is followed from the list. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookToInviteTest extends BackendTest {
    /** The device's address book: three contacts with one number each. */
    public static class Contacts extends ContentProvider {
        /**
         * Each entry is id, display name and phone number. Kate's number 13911110001 is also
         * registered with StubBackend in the test; the other two numbers stay unregistered.
         */
        static final String[][] PEOPLE = {{"1", "Kate", "13911110001"}, {"2", "Li Lei", "13911110002"}, {"3", "Han Mei", "13911110003"}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The contact-list URI returns id and name for every person; any other URI is answered
            // as a phone lookup.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
                for (String[] p : PEOPLE) cursor.addRow(new Object[]{p[0], p[1]});
                return cursor;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String[] p : PEOPLE) {
                // A phone lookup matches only a selection string exactly equal to CONTACT_ID + "="
                // + id, and the selection args are ignored. For example, a selection ending in =2
                // yields the single number 13911110002, and any other form of selection yields an
                // empty cursor.
                if (selection.equals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + p[0])) cursor.addRow(new Object[]{p[2]});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only queries are served; getType, insert, delete and update return null or 0 and
            // change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Each row as the screen shows it: the section title, or the shown contact name. */
    private static List<String> rows(AddressBookToInviteActivity activity) {
        ListView listView = activity.findViewById(R.id.listView);
        ListAdapter adapter = listView.getAdapter();
        List<String> rows = new ArrayList<>();
        // getView with a null convertView inflates a fresh row each time, so what is read does not
        // depend on the list's recycled views.
        for (int i = 0; i < adapter.getCount(); i++) {
            android.view.View row = adapter.getView(i, null, listView);
            TextView title = row.findViewById(R.id.txtTitle);
            TextView name = row.findViewById(R.id.txtPhoneName);
            TextView nick = row.findViewById(R.id.txtNickName);
            // A section row has txtTitle and yields its title. A contact row yields "nick name"
            // when it has a txtNickName view, and otherwise just the name.
            rows.add(title != null ? title.getText().toString()
                    : (nick != null ? nick.getText() + " " : "") + name.getText());
        }
        return rows;
    }

    @Test
    public void listsEachContactInItsSectionAndFollowsTheKnownOne() {
        TestSupport.startBackend();
        ProviderInfo info = new ProviderInfo();
        // The provider is registered under ContactsContract.AUTHORITY before the activity is
        // built, so the screen's contact queries are answered by Contacts.
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(Contacts.class).create(info);
        String me = StubBackend.createUser("13911119999", "pwd123", 0);
        // Kate registers with contact 1's number so the server can match her; me uses 13911119999,
        // which is not in the address book.
        String kate = StubBackend.userId(StubBackend.createUser("13911110001", "pwd123", 0));
        RuntimeEnvironment.getApplication().getSharedPreferences(Constant.TABLE_USER, Context.MODE_PRIVATE).edit()
                .putString(Constant.TABLE_USER_LOGIN_ID, StubBackend.userId(me))
                .putString(Constant.TABLE_USER_ROW_TOKEN, me).commit();

        AddressBookToInviteActivity activity = Robolectric.buildActivity(AddressBookToInviteActivity.class).setup().get();
        // The wait is for five rows: two section titles plus the three contacts, here 待添加, Kate's
        // row, 待邀请, Li Lei, Han Mei.
        TestSupport.waitFor(() -> rows(activity).size() == 5);
        ListView listView = activity.findViewById(R.id.listView);
        List<String> shown = rows(activity);
        // Kate is known to the server and not followed yet: a row with the follow button.
        assertEquals("待添加", shown.get(0));
        assertEquals(2, listView.getAdapter().getItemViewType(1));
        assertEquals(Arrays.asList("待邀请", "Li Lei", "Han Mei"), shown.subList(2, 5));

        // Row 1 is Kate's row, and clicking rl_focus_status follows her. Her row then leaves the
        // top section, so 待邀请 becomes row 0.
        listView.getAdapter().getView(1, null, listView).findViewById(R.id.rl_focus_status).performClick();
        TestSupport.waitFor(() -> rows(activity).get(0).equals("待邀请"));
        assertTrue(StubBackend.user(StubBackend.userId(me)).getJSONArray("following").contains(kate));
        // After the follow the order is 待邀请, Li Lei, Han Mei, 已邀请, then Kate's row at index 4,
        // whose view type is now 1 instead of 2.
        assertEquals(Arrays.asList("待邀请", "Li Lei", "Han Mei", "已邀请"), rows(activity).subList(0, 4));
        assertEquals(1, listView.getAdapter().getItemViewType(4));

        // An unregistered contact is invited by SMS.
        listView.getAdapter().getView(1, null, listView).findViewById(R.id.rlInvite).performClick();
        // With 待邀请 at row 0, row 1 is Li Lei, so the started SENDTO intent carries his number
        // 13911110002.
        android.content.Intent sms = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13911110002", sms.getDataString());
    }
}
