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
 * Row for the received-praise category, built on the item_message_category_type_zan layout.
 */
public class MessageCategoryTypePraiseNode extends AbsMessageCategoryTypeNode {
    private ListCategoryTypeEntity entity;

    public MessageCategoryTypePraiseNode(ListCategoryTypeEntity entity) {
        this.entity = entity;
    }

    @Override
    public int getViewType() {
        return TYPE_PRAISE;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_message_category_type_zan;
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
        // When no image url is given, the built-in praise icon and title stand in for the
        // entity's. In either branch the count text starts at "0" and hidden, so state left on a
        // recycled view is reset.
        if (entity == null || TextUtils.isEmpty(entity.getImageUrl())) {
            loadResourceImage(context, R.drawable.message_recv_header_praise, R.drawable.message_recv_header_praise, imgHeader);
            txtNickName.setText("收到的赞");
            tvMessageRecvAction.setText("0");
            tvMessageRecvAction.setVisibility(View.GONE);
        } else {
            loadImage(context, entity.getImageUrl(), R.drawable.message_recv_header_praise, imgHeader);
            txtNickName.setText(entity.getTitle());
            tvMessageRecvAction.setText("0");
            tvMessageRecvAction.setVisibility(View.GONE);
        }
        // The badge is visible only when there are unread items. The count is printed in full,
        // uncapped.
        if (entity.getUnReadCount() == 0) {
            tvMessageRecvAction.setVisibility(View.GONE);
        } else {
            tvMessageRecvAction.setVisibility(View.VISIBLE);
            tvMessageRecvAction.setText(""+entity.getUnReadCount());
        }

        return holder.getRootView();
    }
}
