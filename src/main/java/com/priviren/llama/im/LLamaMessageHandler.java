/*
 * Each incoming message is handled on its own. Anything that is not a typed message, or not text,
 * image or audio, is dropped before a row is stored or an event is posted. The sender's display
 * name and avatar come from the optional "members" attribute. The row is inserted before the event
 * is posted, so screens reloading on NewAVIMMessageEvent (such as the message list's
 * loadLocalMessages, which groups rows by whoChat and counts received rows with isRead 0) already
 * find it.
 */
package com.priviren.llama.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.priviren.llama.activity.message.detail.MemberInfo;
import com.priviren.llama.android.bean.message.AudioMessageBody;
import com.priviren.llama.android.bean.message.ImageMessageBody;
import com.priviren.llama.android.bean.message.MessageDetail;
import com.priviren.llama.android.bean.message.TextMessageBody;
import com.priviren.llama.android.lib.BusProvider;
import com.priviren.llama.android.util.GlobalUtil;
import com.priviren.llama.android.util.JsonUtil;
import com.priviren.llama.db.LiteOrmUtil;
import com.priviren.llama.event.NewAVIMMessageEvent;
import com.priviren.llama.global.Constants;

import java.util.List;
import java.util.Map;

/**
 * Receives the messages others send to an open IM client: each text, image or voice message is
 * kept as a MessageDetail row of the chat with its sender (left side), the open screens are told
 * through NewAVIMMessageEvent, and for the signed-in user a notification opens that chat through
 * NotificationBroadcastReceiver.
 */
public class LLamaMessageHandler extends AVIMMessageHandler {

    /**
     * The application context is kept so that a long-lived handler does not hold on to the
     * activity that created it.
     */
    private final Context context;

    public LLamaMessageHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        if (!(message instanceof AVIMTypedMessage)) {
            return;
        }
        AVIMTypedMessage typedMessage = (AVIMTypedMessage) message;
        String peerId = message.getFrom();
        String peerName = null;
        String peerHeader = null;
        Map<String, Object> attrs = typedMessage.getAttrs();
        // Without a "members" attribute, name and header stay null and the notification title
        // falls back to the sender id.
        if (attrs != null && attrs.get("members") != null) {
            // The senders build each entry as (id, nick, avatar) through MemberInfo's constructor.
            List<MemberInfo> members = parseMembers(attrs.get("members"));
            for (MemberInfo member : members) {
                // Because of that argument order, getName holds the id, getAvatarUrl the nick and
                // getRole the avatar. If several entries match the sender, the last one wins.
                if (peerId.equals(member.getName())) {
                    peerName = member.getAvatarUrl();
                    peerHeader = member.getRole();
                }
            }
        }

        MessageDetail detail = new MessageDetail();
        String preview;
        // The preview becomes the notification text: the message itself for text, a fixed label
        // for image and voice.
        if (message instanceof AVIMTextMessage) {
            TextMessageBody body = new TextMessageBody();
            body.setMessage(((AVIMTextMessage) message).getText());
            detail.setContent(JsonUtil.toJson(body));
            detail.setCategory(MessageDetail.MESSAGE_CATE_TXT);
            preview = body.getMessage();
        } else if (message instanceof AVIMImageMessage) {
            ImageMessageBody body = new ImageMessageBody();
            body.setRemoteUrl(((AVIMImageMessage) message).getFileUrl());
            detail.setContent(JsonUtil.toJson(body));
            detail.setCategory(MessageDetail.MESSAGE_CATE_IMG);
            preview = "[图片]";
        } else if (message instanceof AVIMAudioMessage) {
            AudioMessageBody body = new AudioMessageBody();
            String url = ((AVIMAudioMessage) message).getFileUrl();
            // Until AudioDownloadHelper has fetched it, localUrl holds the message's address.
            body.setLocalUrl(url);
            // The file name is the last path segment of the address; for example,
            // ".../files/abc.amr" gives "abc.amr".
            body.setFileName(Uri.parse(url).getLastPathSegment());
            detail.setContent(JsonUtil.toJson(body));
            detail.setCategory(MessageDetail.MESSAGE_CATE_AUDIO);
            preview = "[语音]";
        } else {
            // Other typed messages return here, so nothing is stored, posted or notified for them.
            return;
        }
        String conversationId = conversation.getConversationId();
        // Marked as received (not sent by this user) and already delivered, which is what places
        // it on the left side of the chat.
        detail.setSender(false);
        detail.setSendSuccess(true);
        detail.setFromId(peerId);
        detail.setSenderUid(peerId);
        detail.setToId(client.getClientId());
        // The partner id keys the conversation; the message list groups rows by this value.
        detail.setWhoChat(peerId);
        detail.setConversationId(conversationId);
        detail.setChatWithWhoName(peerName);
        detail.setChatWithWhoHeaderUrl(peerHeader);
        detail.setHeaderUrl(peerHeader);
        // A value of 0 counts as unread, both in the message list's per-partner count and until
        // openChat sets it to 1.
        detail.setIsRead(0);
        detail.setType(MessageDetail.TYPE_SINGLE);
        // This timestamp both chooses a partner's latest row and orders the conversation list.
        detail.setReceiptTimestamp(message.getTimestamp());
        // Inserting before posting the event lets listeners read the new row straight from the
        // database.
        LiteOrmUtil.getLiteOrm(context).insert(detail);
        BusProvider.getBus().post(new NewAVIMMessageEvent());

        // A notification is shown only when the receiving client belongs to the signed-in user and
        // NotificationUtils.isUnregistered(conversationId) holds.
        if (client.getClientId().equals(GlobalUtil.getUserId(context))
                && NotificationUtils.isUnregistered(conversationId)) {
            Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
            intent.putExtra(Constants.CONVERSATION_ID, conversationId);
            intent.putExtra(Constants.MEMBER_ID, peerId);
            NotificationUtils.showNotification(context, TextUtils.isEmpty(peerName) ? peerId : peerName,
                    preview, null, intent);
        }
    }

    private static List<MemberInfo> parseMembers(Object members) {
        // Serialising the attribute back to JSON turns the loosely typed attribute value into
        // typed MemberInfo objects.
        return JSON.parseArray(JsonUtil.toJson(members), MemberInfo.class);
    }
}
