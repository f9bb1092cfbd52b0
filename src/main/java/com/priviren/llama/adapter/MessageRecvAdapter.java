/*
 * Renders one row per conversation in the received-messages list: the other party's avatar and
 * name, a relative timestamp, a preview of the last message and an unread badge. The message
 * category decides the preview. Text and invitation bodies are parsed from the JSON content with
 * JsonUtil before display.
 */
package com.priviren.llama.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.android.bean.message.InvitationMessageBody;
import com.priviren.llama.android.bean.message.MessageDetail;
import com.priviren.llama.android.bean.message.TextMessageBody;
import com.priviren.llama.android.util.JsonUtil;
import com.priviren.llama.android.util.TimeUtil;

import java.util.List;

public class MessageRecvAdapter extends CommonAdapter<MessageDetail> {
    public MessageRecvAdapter(Context context, List<MessageDetail> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageDetail item = items.get(position);
        ViewHolder holder = ViewHolder.obtain(context, convertView, parent,
                R.layout.item_message_recv, position);

        ImageView iv_Header = holder.findView(R.id.iv_message_recv_header);
        TextView txt_Parise = holder.findView(R.id.txt_parise);

        TextView tvMessageRecvTime = holder.findView(R.id.tvMessageRecvTime);
        TextView tvMessageRecvContent = holder.findView(R.id.tvMessageRecvContent);

        TextView tvMessageRecvCount = holder.findView(R.id.tvMessageRecvCount);

        loadImage(context, item.getChatWithWhoHeaderUrl(), iv_Header);
        txt_Parise.setText(item.getChatWithWhoName());
        long timestamp = item.getReceiptTimestamp();
        // TimeUtil turns the receipt timestamp into relative text for the time column.
        String timestring = TimeUtil.formatRelativeTimestamp(timestamp);

        tvMessageRecvTime.setText(timestring);


        String content = item.getContent();

        final String category = item.getCategory();

        // Categories other than the four listed leave the preview text unchanged.
        switch (category){
            case "txt":
                // The content holds a JSON body, and only its message field is shown.
                TextMessageBody textMessageBody = JsonUtil.parseObject(content,TextMessageBody.class);
                tvMessageRecvContent.setText(textMessageBody.getMessage());
                break;
            case "img":
                // Images and audio show a fixed bracketed label in place of their content.
                tvMessageRecvContent.setText("[图片]");
                break;
            case "audio":
                tvMessageRecvContent.setText("[语音]");
                break;
            case "invitation":
                InvitationMessageBody invitation = JsonUtil.parseObject(content,InvitationMessageBody.class);
                // Invitations show a bracketed label followed by the invitation message.
                tvMessageRecvContent.setText("[邀请] "+invitation.getMessage());
                break;

        }

        final Integer unReadCount = item.getUnReadCount();

        // The badge is hidden at zero and caps its text: 5 shows "5", 99 shows "99", and 100 or
        // more shows "99+".
        if (unReadCount != 0){
            tvMessageRecvCount.setVisibility(View.VISIBLE);
            tvMessageRecvCount.setText(unReadCount < 100 ? unReadCount + "" : "99+");
        } else {
            tvMessageRecvCount.setVisibility(View.GONE);
        }

        View view = holder.getRootView();
        return view;
    }
}
