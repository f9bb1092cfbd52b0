/*
 * Renders the received-comments category row: an image taken from the entity URL or a built-in
 * comment header, a title, and an unread badge that stays hidden when the count is zero.
 */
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

public class MessageCategoryTypeCommentNode extends AbsMessageCategoryTypeNode {
    /**
     * Source data for the row; the first branch below also handles it being null.
     */
    private ListCategoryTypeEntity entity;

    public MessageCategoryTypeCommentNode(ListCategoryTypeEntity entity) {
        this.entity = entity;
    }

    @Override
    public int getViewType() {
        return TYPE_COMMENT;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_message_category_type_comment;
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
        // When there is no entity or no image URL, the built-in comment header drawable is used as
        // both image and error image, and a fixed label replaces the title.
        if (entity == null || TextUtils.isEmpty(entity.getImageUrl())) {
            loadResourceImage(context, R.drawable.message_recv_header_comment, R.drawable.message_recv_header_comment, imgHeader);
            txtNickName.setText("收到的评论");
            tvMessageRecvAction.setText("0");
            tvMessageRecvAction.setVisibility(View.GONE);
        } else {
            loadImage(context,entity.getImageUrl(),R.drawable.message_recv_header_comment,imgHeader);
            txtNickName.setText(entity.getTitle());
            // Both branches reset the badge to hidden with text "0"; the unread check that follows
            // decides its final state.
            tvMessageRecvAction.setText("0");
            tvMessageRecvAction.setVisibility(View.GONE);
        }
        // A count of 0 hides the badge. Any other value, for example 5, shows "5" with no upper
        // cap, unlike the 99+ cap in the detail row.
        if(entity.getUnReadCount()==0){
            tvMessageRecvAction.setVisibility(View.GONE);
        }else {
            tvMessageRecvAction.setVisibility(View.VISIBLE);
            tvMessageRecvAction.setText(""+entity.getUnReadCount());
        }
        return holder.getRootView();
    }
}
