/*
 * Stores MessageDetail rows with LiteOrm and runs the chat queries on them: three rows for one
 * peer with different types, a history query filtered by type, a lookup by peer and receipt time,
 * then a conversation id and send flag written and read back by conversation. No back end is
 * involved. The database comes from LiteOrmUtil for the Robolectric application.
 */
package com.priviren.llama.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.priviren.llama.android.bean.message.MessageDetail;
import com.priviren.llama.db.LiteOrmUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The chat screen's message rows, stored, found and changed with the queries the chat screen uses. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageStoreTest {

    /**
     * The rows differ only in type and receipt time. Receipt time is what the lookup below matches
     * on, so each row is given a distinct one.
     */
    private static MessageDetail message(String whoChat, int type, long time) {
        MessageDetail detail = new MessageDetail();
        detail.setWhoChat(whoChat);
        detail.setType(type);
        detail.setContent("{\"text\":\"hi\"}");
        detail.setCategory(MessageDetail.MESSAGE_CATE_TXT);
        detail.setReceiptTimestamp(time);
        return detail;
    }

    @Test
    public void savesQueriesAndUpdatesAChatRow() {
        LiteOrm orm = LiteOrmUtil.getLiteOrm(RuntimeEnvironment.getApplication());
        MessageDetail sent = message("u2", MessageDetail.TYPE_SINGLE, 1700000000123L);
        orm.insert(sent);
        orm.insert(message("u2", MessageDetail.TYPE_GROUP, 1700000000124L));
        orm.insert(message("u2", MessageDetail.TYPE_LLAMA, 1700000000125L));

        // history by peer: types 0 and 2 only
        List<MessageDetail> history = orm.query(new QueryBuilder<MessageDetail>(MessageDetail.class)
                .where("who_chat = ? and type in ('0','2')", new String[]{"u2"}));
        // Two of the three inserted types fall in the ('0','2') set; the third row is left out of
        // history.
        assertEquals(2, history.size());

        // the send callback finds its row by peer and receipt time, and marks it
        List<MessageDetail> rows = orm.query(new QueryBuilder<MessageDetail>(MessageDetail.class)
                .where("who_chat = ? and receipt_timestamp = ?", new String[]{"u2", sent.getReceiptTimestamp() + ""}));
        // The receipt time goes in as a string bind argument. Exactly one match depends on the
        // three times being distinct.
        assertEquals(1, rows.size());
        MessageDetail row = rows.get(0);
        row.setConversationId("conv-1");
        row.setSendSuccess(false);
        // The row is first updated through LiteOrmUtil.getInstance with sendSuccess false, then
        // saved through orm with true. The read-back shows true, so the later save wins. The row
        // already carries its id from the query, so the save adds no row, which the count of three
        // for u2 confirms.
        LiteOrmUtil.getInstance(RuntimeEnvironment.getApplication()).update(row);
        row.setSendSuccess(true);
        orm.save(row);

        List<MessageDetail> byConversation = orm.query(new QueryBuilder<MessageDetail>(MessageDetail.class)
                .whereEquals("conversation_id", "conv-1"));
        assertEquals(1, byConversation.size());
        assertEquals(1700000000123L, byConversation.get(0).getReceiptTimestamp());
        assertTrue(byConversation.get(0).isSendSuccess());
        assertEquals(3, orm.query(new QueryBuilder<MessageDetail>(MessageDetail.class).where("who_chat = ?", "u2")).size());
        // A peer with no rows gives an empty list, not null, since size() is called on it.
        assertFalse(orm.query(new QueryBuilder<MessageDetail>(MessageDetail.class).where("who_chat = ?", "u3")).size() > 0);
    }
}
