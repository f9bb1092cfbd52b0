package com.priviren.llama.activity.message;

import com.priviren.llama.android.bean.message.MessageDetail;

/**
 * Results of the chat screen's sends. The first three report a send that reached the IM
 * conversation, the ById three one that did not, with the error text first.
 */
public interface OnMessageSenderListener {

    void onMessageSuccess(MessageDetail message, boolean isSendImage, String conversationId);

    void onMessageFailure(MessageDetail message, boolean isSendImage, String conversationId);

    void onMessageSending(MessageDetail message, boolean isSendImage, String conversationId);

    void onMessageSuccessById(String errorCode, MessageDetail message, String conversationId);

    void onMessageFailureById(String errorCode, MessageDetail message, String conversationId);

    void onMessageSendingById(String errorCode, MessageDetail message, String conversationId);
}
