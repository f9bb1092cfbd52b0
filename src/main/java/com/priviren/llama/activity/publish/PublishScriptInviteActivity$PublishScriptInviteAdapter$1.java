package com.priviren.llama.activity.publish;

import android.view.View;

import com.priviren.llama.android.bean.http.message.response.UserInfo;
import com.priviren.llama.widget.CheckableImageView;

/**
 * Toggles one row's check state and keeps the host's two invite lists in step with it.
 */
class PublishScriptInviteActivity$PublishScriptInviteAdapter$1 implements View.OnClickListener {
  final PublishScriptInviteActivity.PublishScriptInviteAdapter adapter;
  final CheckableImageView checkView;
  final UserInfo info;
  
  PublishScriptInviteActivity$PublishScriptInviteAdapter$1(PublishScriptInviteActivity.PublishScriptInviteAdapter adapter, CheckableImageView checkView, UserInfo info) {
    this.adapter = adapter;
    this.checkView = checkView;
    this.info = info;
  }
  
  @Override
  public void onClick(View v) {
    // State is flipped first, and the branch below reads the new value.
    this.checkView.setChecked(!this.checkView.isChecked());
    if (this.checkView.isChecked()) {
      this.adapter.getHostActivity().inviteUids.add(this.info.getUid());
      this.adapter.getHostActivity().inviteImgUrls.add(this.info.getImgUrl());
    } else {
      // The uid's position is looked up once, and both lists are edited at that index.
      int index = this.adapter.getHostActivity().inviteUids.indexOf(this.info.getUid());
      if (index >= 0) {
        this.adapter.getHostActivity().inviteUids.remove(index);
        this.adapter.getHostActivity().inviteImgUrls.remove(index);
      }
    } 
  }
}
