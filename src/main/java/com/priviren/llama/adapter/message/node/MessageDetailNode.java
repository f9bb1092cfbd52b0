/*
 * Renders one conversation row: avatar, peer name, relative time of receipt, a one-line preview
 * chosen by message category, and an unread badge capped at 99+. Text and invitation bodies are
 * parsed from JSON with JsonUtil. Image and audio messages show fixed bracketed tags instead.
 */
package com.priviren.llama.adapter.message.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.adapter.ViewHolder;
import com.priviren.llama.android.bean.message.InvitationMessageBody;
import com.priviren.llama.android.bean.message.MessageDetail;
import com.priviren.llama.android.bean.message.TextMessageBody;
import com.priviren.llama.android.util.JsonUtil;
import com.priviren.llama.android.util.TimeUtil;

public class MessageDetailNode extends AbsMessageCategoryTypeNode {

    private MessageDetail detail;

    public MessageDetailNode(MessageDetail detail) {
        this.detail = detail;
    }

    @Override
    public int getViewType() {
        return TYPE_DETAIL;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_message_recv;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public View createItemView(Context context, View convertView, ViewGroup parent, LayoutInflater inflater, int currentPosition) {
        ViewHolder holder = ViewHolder.obtain(context, convertView, parent, getLayoutResId(), currentPosition);
        ImageView imgIcon = holder.<ImageView>findView(R.id.iv_message_recv_header);
        TextView txtNickname = holder.<TextView>findView(R.id.txt_parise);
        TextView txtTimestamp = holder.<TextView>findView(R.id.tvMessageRecvTime);
        TextView txtContent = holder.<TextView>findView(R.id.tvMessageRecvContent);
        TextView txtCount = holder.<TextView>findView(R.id.tvMessageRecvCount);
        // When the avatar URL is empty, the default received-message drawable is used.
        loadImageOrDefault(context, detail.getChatWithWhoHeaderUrl(), imgIcon);
        txtNickname.setText(detail.getChatWithWhoName());
        // The receipt timestamp is turned into a relative time string by TimeUtil.
        txtTimestamp.setText(TimeUtil.formatRelativeTimestamp(detail.getReceiptTimestamp()));
        String category = detail.getCategory();
        String content = detail.getContent();
        // "txt" and "invitation" parse the JSON content into their body class and show its
        // message, with the invitation text prefixed by a bracketed tag. "img" and "audio" show
        // fixed tags without parsing. No case sets the preview for any other category.
        switch (category) {
            case "txt":
                TextMessageBody textBody = JsonUtil.parseObject(content, TextMessageBody.class);
                txtContent.setText(textBody.getMessage());
                break;
            case "img":
                txtContent.setText("[图片]");
                break;
            case "audio":
                txtContent.setText("[语音]");
                break;
            case "invitation":
                InvitationMessageBody img = JsonUtil.parseObject(content, InvitationMessageBody.class);
                txtContent.setText("[邀请] " + img.getMessage());
                break;
        }
        // Badge rule: 0 hides it, 1 to 99 show the number (for example 7 shows "7"), and 100 or
        // more shows "99+".
        Integer unReadCount = detail.getUnReadCount();
        if (unReadCount != 0) {
            txtCount.setVisibility(View.VISIBLE);
            txtCount.setText(unReadCount < 100 ? ("" + unReadCount) : "99+");
        } else {
            txtCount.setVisibility(View.GONE);
        }
        return holder.getRootView();
    }
}
