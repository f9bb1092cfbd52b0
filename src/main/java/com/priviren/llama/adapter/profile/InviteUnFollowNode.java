/*
 * Renders a registered contact who is not yet followed and lets the user follow them. The row
 * shows an avatar, nickname and contact name, and hides its divider when drawn at the stored
 * position. A click on the status area sends a follow request through ApiUserModule. On success it
 * posts a UserInfoChangedEvent on the bus so that subscribers can react.
 */
package com.priviren.llama.adapter.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.adapter.ViewHolder;
import com.priviren.llama.android.bean.global.UnFollowUser;
import com.priviren.llama.android.bean.http.message.request.FocusUserRequest;
import com.priviren.llama.android.bean.http.message.response.FollowStatusResponse;
import com.priviren.llama.android.lib.BusProvider;
import com.priviren.llama.event.UserInfoChangedEvent;
import com.zenvinia.llama.android.okhttp.api.ApiUserModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

public class InviteUnFollowNode extends AbsInviteNode {
    private UnFollowUser unFollowUser;
    /**
     * The row position at which the divider is hidden; it is compared with the position passed to
     * createItemView.
     */
    private int position;

    public InviteUnFollowNode(UnFollowUser unFollowUser, int position) {
        this.unFollowUser=unFollowUser;
        this.position=position;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_invite_unfollowed;
    }

    @Override
    protected boolean isSelectable() {
        return true;
    }

    @Override
    public int getViewType() {
        return TYPE_UNFOLLOW;
    }

    @Override
    public View createItemView(Context context, View convertView, ViewGroup parent, LayoutInflater inflater, int pos) {
        final ViewHolder holder = ViewHolder.obtain(context, convertView, parent, getLayoutResId(), pos);
        ImageView imgView=holder.<ImageView>findView(R.id.imgHeader);
        TextView nickNameTextView=holder.<TextView>findView(R.id.txtNickName);
        TextView phoneTextView=holder.<TextView>findView(R.id.txtPhoneName);
        View maskView=holder.findView(R.id.divider);
        // The divider shows on every row except the one drawn at the stored position. For example,
        // a stored 4 hides it only when pos is 4.
        if(position==pos){
            maskView.setVisibility(View.GONE);
        }else{
            maskView.setVisibility(View.VISIBLE);
        }
        loadImage(context,unFollowUser.getImgUrl(), R.drawable.default_error,imgView);
        nickNameTextView.setText(unFollowUser.getNickname());
        phoneTextView.setText("("+unFollowUser.getContactName()+")");

        // The listener is set again on each bind, so a recycled view always follows the user of
        // the node that bound it most recently.
        RelativeLayout focusStatusWrap = holder.<RelativeLayout>findView(R.id.rl_focus_status);
        focusStatusWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFollowRequest(context);
            }
        });
        return holder.getRootView();
    }

    /**
     * Builds a request from the user's uid and sends it. The callback declares
     * FollowStatusResponse as the entity class and Void as the list class. Only onSuccess is
     * overridden here; it ignores the response content and just posts the change event.
     */
    final void sendFollowRequest(final Context context) {
        FocusUserRequest.Builder userRequest = new FocusUserRequest.Builder().setUserId(unFollowUser.getUid());
        ApiUserModule.followUser(context, userRequest, new LLamaNormalCallback<FollowStatusResponse, Void>() {

            @Override
            public void onSuccess(FollowStatusResponse entity, Void aVoid) {
                handleFollowStatus(entity, aVoid);
            }

            public void handleFollowStatus(FollowStatusResponse entity, Void aVoid) {
                BusProvider.getBus().post(new UserInfoChangedEvent());
            }

            @Override
            public Class<FollowStatusResponse> onResponseEntity() {
                return FollowStatusResponse.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }
        });
    }
}
