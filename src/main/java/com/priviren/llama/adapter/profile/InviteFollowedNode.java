/*
 * Renders a contact who is already followed: a rounded avatar with a default-error fallback, the
 * nickname, and the contact name in parentheses. The row sets no click handling.
 */
package com.priviren.llama.adapter.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.adapter.ViewHolder;
import com.priviren.llama.android.bean.global.FollowedUser;

public class InviteFollowedNode extends AbsInviteNode {
    private FollowedUser followedUser;

    public InviteFollowedNode(FollowedUser followedUser){
        this.followedUser=followedUser;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_invite_followed;
    }

    @Override
    protected boolean isSelectable() {
        return true;
    }

    @Override
    public int getViewType() {
        return TYPE_FOLLOWED;
    }

    @Override
    public View createItemView(Context context, View convertView, ViewGroup parent, LayoutInflater inflater, int currentPosition) {
        ViewHolder holder = ViewHolder.obtain(context, convertView, parent, getLayoutResId(), currentPosition);
        ImageView imgView = holder.<ImageView>findView(R.id.imgHeader);
        TextView nickNameTextView = holder.<TextView>findView(R.id.txtNickName);
        TextView phoneTextView = holder.<TextView>findView(R.id.txtPhoneName);
        // An empty image URL shows the default-error drawable, rounded.
        loadImage(context, followedUser.getImgUrl(), R.drawable.default_error, imgView);
        nickNameTextView.setText(followedUser.getNickname());
        // The contact name is wrapped in parentheses, so "Ann" shows as "(Ann)". Because this is
        // string concatenation, a null name would show "(null)".
        phoneTextView.setText("(" + followedUser.getContactName() + ")");
        return holder.getRootView();
    }
}
