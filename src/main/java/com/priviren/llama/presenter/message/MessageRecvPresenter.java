/*
 * Drives the message tab's list. Both data sources feed one shared items list that the adapter was
 * built on. refresh replaces the category half and loadLocalMessages replaces the chat half, and
 * each then calls rebuild, so they may run in either order and the other half is kept. Taps act
 * only on chat rows; category rows are ignored by the click listener.
 */
package com.priviren.llama.presenter.message;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.priviren.llama.activity.message.detail.ChatDetailActivity;
import com.priviren.llama.adapter.message.MessageRecvAdapter;
import com.priviren.llama.android.bean.global.Constant;
import com.priviren.llama.android.bean.http.message.response.ListCategoryTypeEntity;
import com.priviren.llama.android.bean.http.message.response.ListCategoryTypeResponse;
import com.priviren.llama.android.bean.message.MessageDetail;
import com.priviren.llama.android.util.GlobalUtil;
import com.priviren.llama.android.util.L;
import com.priviren.llama.db.LiteOrmUtil;
import com.priviren.llama.view.message.MessageRecvView;
import com.zenvinia.llama.android.okhttp.util.LLamaHttpUtil;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The message tab's list: the notification categories from /message/getTypeList (praise,
 * comments, orders, each with its unread count) on top, then one row per chat partner from the
 * local database, showing the latest message and the count of unread received ones. Tapping a chat
 * row marks it read and opens the chat.
 */
public class MessageRecvPresenter {

    private final Context context;
    /**
     * Typed as Serializable so it can hold both category entities and MessageDetail rows; it is
     * refilled in place by rebuild, never reassigned.
     */
    private final List<Serializable> items = new ArrayList<>();
    private final List<ListCategoryTypeEntity> categories = new ArrayList<>();
    private final List<MessageDetail> conversations = new ArrayList<>();
    private final MessageRecvAdapter adapter;

    public MessageRecvPresenter(Context context, MessageRecvView view) {
        this.context = context;
        adapter = new MessageRecvAdapter(context, items);
        view.getListView().setAdapter(adapter);
        view.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof MessageDetail) {
                    openChat((MessageDetail) item);
                }
            }
        });
    }

    /** Asks the server for the categories and their unread counts. */
    public void refresh() {
        // No parameters are sent (null map), and the request is a POST.
        LLamaHttpUtil.requestWithMap(context, null, Constant.PATH_MESSAGE_CATEGORY_LIST, LLamaHttpUtil.RequestType.POST,
                new LLamaNormalCallback<Void, ListCategoryTypeResponse>() {
                    @Override
                    public void onSuccess(Void aVoid, ListCategoryTypeResponse response) {
                        // Clearing before the null check means a reply with no data empties the
                        // category rows.
                        categories.clear();
                        if (response != null && response.getData() != null) {
                            categories.addAll(response.getData());
                        }
                        rebuild();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A failure only logs, so the categories from the last success stay on
                        // screen.
                        L.error("message categories: " + e.getMessage());
                    }

                    @Override
                    public Class<Void> onResponseEntity() {
                        return Void.class;
                    }

                    // The parsed body arrives as the second onSuccess argument, as
                    // ListCategoryTypeResponse.
                    @Override
                    public Class<ListCategoryTypeResponse> onResponseList() {
                        return ListCategoryTypeResponse.class;
                    }
                });
    }

    /** Reads the signed-in user's chats from the database, newest first. */
    public void loadLocalMessages() {
        String me = GlobalUtil.getUserId(context);
        // Takes every row the user sent or received, across all partners.
        List<MessageDetail> rows = LiteOrmUtil.getLiteOrm(context).query(new QueryBuilder<>(MessageDetail.class)
                .where("fromId = ? or toId = ?", me, me));
        // Both maps are keyed by whoChat, the chat partner, and keep partners in first-seen order.
        Map<String, MessageDetail> latest = new LinkedHashMap<>();
        Map<String, Integer> unread = new LinkedHashMap<>();
        for (MessageDetail row : rows) {
            String peer = row.getWhoChat();
            MessageDetail last = latest.get(peer);
            // With >=, a later row carrying the same timestamp replaces the earlier one as the
            // latest.
            if (last == null || row.getReceiptTimestamp() >= last.getReceiptTimestamp()) {
                latest.put(peer, row);
            }
            int count = unread.containsKey(peer) ? unread.get(peer) : 0;
            // Only received rows with isRead exactly 0 are counted; a null isRead is not counted
            // here.
            if (!row.isSender() && row.getIsRead() != null && row.getIsRead() == 0) {
                count++;
            }
            unread.put(peer, count);
        }
        conversations.clear();
        for (MessageDetail row : latest.values()) {
            // Every partner in latest was also put in unread, so this lookup always finds a value.
            row.setUnReadCount(unread.get(row.getWhoChat()));
            int at = 0;
            // This is an insertion sort, newest first. The walk skips rows strictly newer than the
            // new one, so for example [300, 100] plus 200 gives [300, 200, 100], and an equal
            // timestamp goes before its peer.
            while (at < conversations.size() && conversations.get(at).getReceiptTimestamp() > row.getReceiptTimestamp()) {
                at++;
            }
            conversations.add(at, row);
        }
        rebuild();
    }

    /**
     * Marks every row the partner sent to this user as read, treating null or 0 as unread, then
     * opens the single chat with that partner's id, name and avatar. The list here is not
     * reloaded, so the shown count changes on the next loadLocalMessages.
     */
    private void openChat(MessageDetail detail) {
        LiteOrm orm = LiteOrmUtil.getLiteOrm(context);
        List<MessageDetail> rows = orm.query(new QueryBuilder<>(MessageDetail.class)
                .where("who_chat = ? and toId = ?", detail.getWhoChat(), GlobalUtil.getUserId(context)));
        for (MessageDetail row : rows) {
            if (row.getIsRead() == null || row.getIsRead() == 0) {
                row.setIsRead(1);
                // Each row is updated on its own; rows already at 1 are skipped.
                orm.update(row);
            }
        }
        // The last argument is passed as null.
        ChatDetailActivity.startChat(context, MessageDetail.TYPE_SINGLE, new String[]{detail.getWhoChat()},
                detail.getChatWithWhoName(), detail.getChatWithWhoHeaderUrl(), null);
    }

    private void rebuild() {
        // Categories always come first. For example, three categories and two chats put categories
        // at positions 0 to 2 and chats at 3 and 4.
        items.clear();
        items.addAll(categories);
        items.addAll(conversations);
        adapter.notifyDataSetChanged();
    }
}
