/*
 * Renders a phone contact who is not registered in the app. Tapping the row opens an SMS app
 * addressed to that contact with a fixed invitation text. The divider is hidden on the row
 * computed to be last from the counts of followed and unfollowed contacts.
 */
package com.priviren.llama.adapter.profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.adapter.ViewHolder;
import com.priviren.llama.android.bean.global.ContactNotRegister;

public class InviteUnRegisterAddressNode extends AbsInviteNode {
    private ContactNotRegister contact;
    /**
     * Used only to work out which position is the last row.
     */
    private final int unFollowCount;
    private final int followedCount;

    public InviteUnRegisterAddressNode(ContactNotRegister contact, int followedCount, int unFollowCount) {
        this.contact = contact;
        this.followedCount = followedCount;
        this.unFollowCount = unFollowCount;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_invite_un_register;
    }

    @Override
    protected boolean isSelectable() {
        return true;
    }

    @Override
    public int getViewType() {
        return TYPE_UNREGISTER;
    }

    @Override
    public View createItemView(Context context, View convertView, ViewGroup parent, LayoutInflater inflater, int currentPosition) {
        final ViewHolder holder = ViewHolder.obtain(context, convertView, parent, getLayoutResId(), currentPosition);
        ImageView imgHeader = holder.<ImageView>findView(R.id.imgHeader);
        TextView txtPhoneName = holder.<TextView>findView(R.id.txtPhoneName);
        RelativeLayout rlInvite = holder.<RelativeLayout>findView(R.id.rlInvite);
        View divider = holder.findView(R.id.divider);
        // After the decrement, lastIndex equals followedCount, or followedCount+unFollowCount+1
        // when there are unfollowed contacts. For example, 3 followed and 2 unfollowed give 6, and
        // 3 followed with none give 3. The divider hides only when currentPosition matches this
        // value.
        int lastIndex =0;
        if(unFollowCount==0){
            lastIndex = followedCount+1;
        }else{
            lastIndex = followedCount+1+unFollowCount+1;
        }
        lastIndex--;
        if(lastIndex==currentPosition){
            divider.setVisibility(View.GONE);
        }else{
            divider.setVisibility(View.VISIBLE);
        }
        // Passing an empty URL means the default-error drawable is always shown, rounded.
        loadImage(context,"",R.drawable.default_error,imgHeader);
        txtPhoneName.setText(contact.getContactName());
        rlInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInviteSms(context);
            }
        });
        return holder.getRootView();
    }

    /**
     * ACTION_SENDTO with an smsto: URI targets messaging apps with the phone number filled in, and
     * the sms_body extra carries the invitation text.
     */
    final void sendInviteSms(Context context){
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contact.getPhone()));
        intent.putExtra("sms_body", "我在玩“嘿嘿”，一款好玩的短视频定制应用，你想看什么这里就演什么。快下载\n来玩！下载地址>>>http://www.shortvideo.example");
        context.startActivity(intent);
    }
}
