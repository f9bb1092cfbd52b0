/*
 * Asks the user to authorize Weibo through the Umeng social SDK when the screen requests its data,
 * and calls the server to match Weibo friends only after authorization completes. The list is
 * bound to items through WeiboToInviteAdapter and shows an empty view when there are no rows.
 * Authorization errors and cancellations end the flow with a toast, and a failed match request
 * shows the server's message; neither retries.
 */
package com.priviren.llama.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.priviren.llama.R;
import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.adapter.WeiboToInviteAdapter;
import com.priviren.llama.android.bean.user.response.UserListWeiboFocusResponse;
import com.priviren.llama.android.util.L;
import com.priviren.llama.android.util.ToastWrapper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.zenvinia.llama.android.okhttp.api.ApiUserModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 邀请微博好友: signs in to Weibo through the share SDK, then asks the server to match the Weibo
 * friends. The rows (section labels, users, Weibo accounts to invite) go through
 * WeiboToInviteAdapter; an unregistered account is invited by a Weibo share.
 */
public class WeiboToInviteActivity extends BaseActivity {

    WeiboToInviteAdapter adapter;
    /**
     * Mixed rows of Serializable values, shared by reference with the adapter, which decides how
     * each row is drawn.
     */
    List<Serializable> items = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, WeiboToInviteActivity.class));
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_weibo_to_invite);
    }

    @Override
    protected void onInitViews() {
        ListView listView = (ListView) find(R.id.listView);
        // The empty view shows whenever the adapter has no rows, including before the match
        // returns.
        listView.setEmptyView(find(R.id.emptyView));
        adapter = new WeiboToInviteAdapter(this, items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onRegisterListeners() {
    }

    @Override
    public void requestNetworkData() {
        // Authorization runs each time requestNetworkData is called; onComplete does not read the
        // returned bundle and only starts the match.
        UMServiceFactory.getUMSocialService("com.umeng.login").doOauthVerify(this, SHARE_MEDIA.SINA,
                new SocializeListeners.UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onComplete(Bundle value, SHARE_MEDIA platform) {
                        matchWeiboFriends();
                    }

                    @Override
                    public void onError(SocializeException e, SHARE_MEDIA platform) {
                        // The SDK's error text is logged, while the user sees a generic failure
                        // message.
                        L.error("weibo oauth: " + e.getMessage());
                        ToastWrapper.showToast(WeiboToInviteActivity.this, "微博授权失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        ToastWrapper.showToast(WeiboToInviteActivity.this, "微博授权取消");
                    }
                });
    }

    private void matchWeiboFriends() {
        ApiUserModule.matchWeiboFriends(this, new LLamaNormalCallback<UserListWeiboFocusResponse, Void>() {
            @Override
            public void onSuccess(UserListWeiboFocusResponse response, Void aVoid) {
                // Redraws the list from the shared items list.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Exception e) {
                ToastWrapper.showToast(WeiboToInviteActivity.this, e.getMessage());
            }

            @Override
            public Class<UserListWeiboFocusResponse> onResponseEntity() {
                return UserListWeiboFocusResponse.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }
        });
    }

    @Override
    public void onCustomLeftClick() {
        finish();
    }

    @Override
    public void onCustomRightClick() {
    }
}
