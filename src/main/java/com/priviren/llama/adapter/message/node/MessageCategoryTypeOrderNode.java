package com.priviren.llama.adapter.message.node;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.adapter.ViewHolder;
import com.priviren.llama.android.bean.http.message.response.ListCategoryTypeEntity;

/**
 * Row for the order assistant category. Same structure as the comment and praise rows, with its
 * own icon and title.
 */
public class MessageCategoryTypeOrderNode extends AbsMessageCategoryTypeNode {
    private ListCategoryTypeEntity entity;

    public MessageCategoryTypeOrderNode(ListCategoryTypeEntity entity) {
        this.entity = entity;
    }

    @Override
    public int getViewType() {
        return TYPE_ORDER;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_message_category_type_order;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public View createItemView(Context context, View convertView, ViewGroup parent, LayoutInflater inflater, int currentPosition) {
        ViewHolder holder = ViewHolder.obtain(context, convertView, parent, getLayoutResId(), currentPosition);
        ImageView imgHeader = holder.<ImageView>findView(R.id.iv_message_recv_praise_icon);
        TextView txtNickName = holder.<TextView>findView(R.id.txt_parise);
        TextView tvMessageRecvAction = holder.<TextView>findView(R.id.tvMessageRecvPraiseCount);
        // An empty image url falls back to the fixed assistant icon and title. The count is
        // cleared and hidden first in both branches, because the row view may be reused from
        // another position.
        if (entity == null || TextUtils.isEmpty(entity.getImageUrl())) {
            loadResourceImage(context, R.drawable.message_recv_header_assistant, R.drawable.message_recv_header_assistant, imgHeader);
            txtNickName.setText("订单助手");
            tvMessageRecvAction.setText("0");
            tvMessageRecvAction.setVisibility(View.GONE);
        } else {
            loadImage(context, entity.getImageUrl(), R.drawable.message_recv_header_assistant, imgHeader);
            txtNickName.setText(entity.getTitle());
            tvMessageRecvAction.setText("0");
            tvMessageRecvAction.setVisibility(View.GONE);
        }
        // Only a nonzero unread count makes the badge visible. The value is shown as is, with no
        // upper cap.
        if (entity.getUnReadCount() == 0) {
            tvMessageRecvAction.setVisibility(View.GONE);
        } else {
            tvMessageRecvAction.setVisibility(View.VISIBLE);
            tvMessageRecvAction.setText(""+entity.getUnReadCount());
        }
        return holder.getRootView();
    }
}
