package com.priviren.llama.activity.publish;

import com.priviren.llama.android.bean.user.response.UserListFocusResponse;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

/**
 * Fills the invite list from the follow-list response.
 */
class PublishScriptInviteActivity$1 extends LLamaNormalCallback<UserListFocusResponse, Void> {
  final PublishScriptInviteActivity activity;
  
  PublishScriptInviteActivity$1(PublishScriptInviteActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onSuccess(UserListFocusResponse data, Void obj) {
    handleResponse(data, obj);
  }
  
  public void handleResponse(UserListFocusResponse data, Void obj) {
    // A reload replaces every row, so earlier ticks are cleared together with the users they
    // pointed to.
    this.activity.userList.clear();
    this.activity.inviteUids.clear();
    this.activity.inviteImgUrls.clear();
    this.activity.userList.addAll(data.getContent());
    // The adapter holds this same userList, so notifying is enough to show the new rows.
    this.activity.adapter.notifyDataSetChanged();
  }
  
  @Override
  public Class<UserListFocusResponse> onResponseEntity() {
    return UserListFocusResponse.class;
  }
  
  @Override
  public Class<Void> onResponseList() {
    return Void.class;
  }
}
