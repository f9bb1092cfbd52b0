/*
 * Reads the phone's contacts, uploads their names and numbers to be matched against registered
 * users, and shows the result as a sectioned list. uploadAddressBook runs on network load and
 * again on each UserInfoChangedEvent. It builds the request from readPhoneContacts and, on
 * success, rebuilds the items list that the adapter displays. items mixes section header strings
 * with entry objects. The three add methods append to it in the order they are called and tell the
 * adapter each section's size.
 */
package com.priviren.llama.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.priviren.llama.R;
import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.adapter.AddressBookToInviteAdapter;
import com.priviren.llama.android.bean.global.ContactNotRegister;
import com.priviren.llama.android.bean.global.ContactUser;
import com.priviren.llama.android.bean.global.DataBuilder;
import com.priviren.llama.android.bean.global.PhoneContacts;
import com.priviren.llama.android.bean.user.request.UploadAddressBookToMatchUserRequest;
import com.priviren.llama.android.bean.user.response.UploadAddressBookToMatchUserResponse;
import com.priviren.llama.android.util.L;
import com.priviren.llama.event.UserInfoChangedEvent;
import com.zenvinia.llama.android.okhttp.api.ApiUserModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressBookToInviteActivity extends BaseActivity {

    AddressBookToInviteAdapter adapter;
    /**
     * Given to the adapter once in onInitViews and afterwards only changed in place, with
     * notifyDataSetChanged called after each rebuild.
     */
    List<Serializable> items = new ArrayList<>();

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_address_book_to_invite);
    }

    @Override
    protected void onInitViews() {
        ListView listView = (ListView) find(R.id.listView);
        listView.setEmptyView(find(R.id.emptyView));
        adapter = new AddressBookToInviteAdapter(this, items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onRegisterListeners() {
    }

    @Override
    public void requestNetworkData() {
        uploadAddressBook();
    }

    private void uploadAddressBook() {
        List<PhoneContacts> cons = readPhoneContacts();
        // A null list means reading the contacts failed; then nothing is uploaded and the current
        // list stays as it is. An empty address book still uploads an empty contact list.
        if (cons != null) {
            UploadAddressBookToMatchUserRequest contactsReq = new UploadAddressBookToMatchUserRequest();
            contactsReq.setContacts(cons);
            ApiUserModule.matchContacts(this, contactsReq, new LLamaNormalCallback<UploadAddressBookToMatchUserResponse, Void>() {

                        @Override
                        public void onSuccess(UploadAddressBookToMatchUserResponse response, Void type) {
                            // The list is cleared first so that a repeat upload, triggered by
                            // UserInfoChangedEvent, does not duplicate entries. Order matters: the
                            // to-add section goes on top, the to-invite section below it and the
                            // followed ones last.
                            items.clear();
                            addUnfollowedUsers(response);//待添加置上方
                            showNotRegistered(response);//未注册置下方
                            addFollowedUsers(response);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public Class<UploadAddressBookToMatchUserResponse> onResponseEntity() {
                            return UploadAddressBookToMatchUserResponse.class;
                        }

                        @Override
                        public Class<Void> onResponseList() {
                            return Void.class;
                        }
                    }
            );
        }
    }

    @Subscribe
    public void onEvent(UserInfoChangedEvent event) {
        uploadAddressBook();
    }

    /**
     * Queries every contact, then queries that contact's phone rows by CONTACT_ID and adds one
     * PhoneContacts per number. A contact with two numbers gives two entries with the same name,
     * and a contact with none gives nothing. Any exception, including a failed query, throws away
     * the partial list and returns null.
     */
    private List<PhoneContacts> readPhoneContacts() {
        List<PhoneContacts> pcons = null;
        try {
            pcons = new ArrayList<>();
            Cursor phones = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            int indexId = 0;
            int indexName = 0;
            // Column indexes are looked up only when rows exist; with zero rows the loop below
            // never reads them.
            if (phones.getCount() > 0) {
                indexId = phones.getColumnIndex(ContactsContract.Contacts._ID);
                indexName = phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            }
            int indexNumber = 0;
            while (phones.moveToNext()) {
                String contactId = phones.getString(indexId);
                String name = phones.getString(indexName);
                L.log("contactId = " + contactId);
                L.log("name = " + name);
                //根据Id查询联系人的电话，可能会有多个
                Cursor phoneNumbers = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId,
                        null,
                        null);
                // indexNumber keeps the value from an earlier contact when this one has no phone
                // rows; that does no harm because the inner loop then does not run.
                if (phoneNumbers.getCount() > 0) {
                    indexNumber = phoneNumbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                }
                while (phoneNumbers.moveToNext()) {
                    String number = phoneNumbers.getString(indexNumber);
                    L.log("phone = " + number);
                    PhoneContacts pcon = new PhoneContacts();
                    pcon.setName(name);
                    pcon.setPhone(number);
                    pcons.add(pcon);
                }
                phoneNumbers.close();
            }
            phones.close();
        } catch (Exception e) {
            e.printStackTrace();
            pcons = null;
        }
        return pcons;
    }

    /**
     * Appends the "待邀请" header and each unregistered contact as returned, then gives the adapter
     * the count. When the list is null or empty, the count is 0 and no header is added.
     */
    private void showNotRegistered(UploadAddressBookToMatchUserResponse response) {
        List<ContactNotRegister> cons = response.getNotReg();
        if (cons != null && cons.size() > 0) {
            items.add("待邀请");
            for (ContactNotRegister c : cons) {
                items.add(c);
            }
            adapter.setUnRegisterStyle(cons.size());
        } else {
            adapter.setUnRegisterStyle(0);
        }
    }

    /**
     * Appends the "已邀请" header and each followed user after conversion by DataBuilder; unlike the
     * other two sections, it passes no count to the adapter.
     */
    private void addFollowedUsers(UploadAddressBookToMatchUserResponse response) {
        List<ContactUser> cons = response.getFollowed();
        if (cons != null && cons.size() > 0) {
            items.add("已邀请");
            for (ContactUser c : cons) {
                items.add(DataBuilder.buildFollowedUser(c));
            }
        }
    }

    /**
     * Follows the same pattern as showNotRegistered, for unfollowed users. For example, with two
     * unfollowed, one unregistered and no followed users, items becomes the to-add header, two
     * users, the to-invite header and one contact, five entries in all.
     */
    final void addUnfollowedUsers(UploadAddressBookToMatchUserResponse response) {
        List<ContactUser> cons = response.getUnfollowed();
        if (cons != null && cons.size() > 0) {
            items.add("待添加");
            for (ContactUser c : cons) {
                items.add(DataBuilder.buildUnFollowedUser(c));
            }
            adapter.setUnFollowStyle(cons.size());
        } else {
            adapter.setUnFollowStyle(0);
        }
    }

    @Override
    public void onCustomLeftClick() {
        finish();
    }
    @Override
    public void onCustomRightClick() {

    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AddressBookToInviteActivity.class));
    }

}
