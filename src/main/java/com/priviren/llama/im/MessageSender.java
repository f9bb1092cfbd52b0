/*
 * Delivers an AVIMMessage to a one-to-one chat with a peer through LeanCloud. A background query
 * looks for a conversation whose members are the current user and the peer and whose type
 * attribute is 0. The first hit is reused; an empty result leads to creating one with the same
 * members and attributes. The members attribute is a list built by buildMembers from the local
 * profile and the peer details passed in. All work after the query runs in SDK callbacks, so
 * sendMessage returns before anything is sent.
 */
package com.priviren.llama.im;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.priviren.llama.activity.message.detail.MemberInfo;
import com.priviren.llama.android.util.GlobalUtil;
import com.priviren.llama.android.util.L;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc: 消息发送类
 */

public class MessageSender {
    /**
     * Sends to the type-0 conversation between the current user and peerId, reusing the first
     * match or creating one. The callback is handed to sendMessage, and also receives the error
     * when the query fails.
     */
    public static void sendMessage(final Context context,
                                   final String peerId,
                                   final String peerName,
                                   final String peerHeader,
                                   final AVIMMessage message,
                                   final AVIMConversationCallback callback) {
        L.debug("sendMessageToServer ");

        // The client must already be open from the leancloud-package manager, because both the
        // query and any new conversation go through it.
        final AVIMClient client =
                com.priviren.llama.activity.message.leancloud.AVImClientManager.getInstance().getClient();
        // The current user comes first and the peer second, and the same array feeds both the
        // membership query and createConversation.
        final String[] members = {GlobalUtil.getUserId(context), peerId};
        AVIMConversationQuery query = client.getQuery();
        query.withMembers(Arrays.asList(members), true);

        // Only conversations whose type attribute equals 0 match. The same value is written as an
        // attribute on reuse and on creation, so a conversation created here is found by later
        // calls.
        query.whereEqualTo("type", 0);
        query.findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(List<AVIMConversation> list, AVIMException e) {
                if (null == e) {
                    // A one-slot array lets the inner callbacks store the chosen conversation,
                    // since the local variables they capture must be final.
                    final AVIMConversation[] conversations = new AVIMConversation[1];
                    if (null != list && list.size() > 0) {
                        conversations[0] = list.get(0);
                        // The type and a freshly built members list overwrite the local attributes
                        // of the found conversation, so the peer's name and header reflect this
                        // call's arguments.
                        conversations[0].setAttribute("type", 0);
                        conversations[0].setAttribute("members", buildMembers(context, peerId, peerName, peerHeader));
                        // The history query only logs how many messages came back, 0 when the list
                        // is null, and the send below does not wait for it.
                        conversations[0].queryMessages(new AVIMMessagesQueryCallback() {
                            @Override
                            public void done(List<AVIMMessage> list, AVIMException e) {
                                L.debug("list.size() " + (null == list ? 0 : list.size()));
                            }
                        });
                        // For a reused conversation, callback reports the result of this send.
                        conversations[0].sendMessage(message, callback);
                    } else {
                        Map<String , Object> attributes = new HashMap<>();
                        attributes.put("type", 0);
                        attributes.put("members", buildMembers(context, peerId, peerName, peerHeader));

                        client.createConversation(Arrays.asList(members), null, attributes, false, new
                                AVIMConversationCreatedCallback() {
                            @Override
                            public void done(AVIMConversation avimConversation, AVIMException e) {
                                // If creation fails, avimConversation is null: nothing is sent and
                                // callback receives the error.
                                conversations[0] = avimConversation;
                                // the new conversation only exists once this callback has run
                                if (avimConversation != null) {
                                    avimConversation.sendMessage(message, callback);
                                } else if (null != callback) {
                                    callback.done(e);
                                }
                            }
                        });
                    }
                } else {
                    L.error("error " + e.getMessage());
                    if (null != callback) {
                        callback.done(e);
                    }
                }
            }
        });
    }

    /**
     * Returns exactly two MemberInfo entries: first the current user, from the locally stored id,
     * nickname and logo, then the peer from the arguments. It reads the user id again instead of
     * taking it from the caller.
     */
    static List<MemberInfo> buildMembers(Context context, String peerId, String peerName, String peerHead) {
        List<MemberInfo> members = new ArrayList<>();
        String selfId = GlobalUtil.getUserId(context);
        members.add(new MemberInfo(selfId, GlobalUtil.getNick(context), GlobalUtil.getPreLogo(context)));
        members.add(new MemberInfo(peerId, peerName, peerHead));
        return members;
    }
}
