package com.priviren.llama.activity.publish;

import android.view.View;

import com.priviren.llama.activity.profile.ProfileOtherActivity;
import com.priviren.llama.android.bean.http.message.response.UserInfo;

/**
 * Tapping an avatar opens that user's profile.
 */
class PublishScriptInviteActivity$PublishScriptInviteAdapter$2 implements View.OnClickListener {
  final PublishScriptInviteActivity.PublishScriptInviteAdapter adapter;
  final UserInfo info;
  
  PublishScriptInviteActivity$PublishScriptInviteAdapter$2(PublishScriptInviteActivity.PublishScriptInviteAdapter adapter, UserInfo info) {
    this.adapter = adapter;
    this.info = info;
  }
  
  @Override
  public void onClick(View v) {
    // Uses the adapter's context, which is the host activity.
    ProfileOtherActivity.launch(this.adapter.context, this.info.getUid());
  }
}
