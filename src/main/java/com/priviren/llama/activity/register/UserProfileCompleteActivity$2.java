package com.priviren.llama.activity.register;

import com.priviren.llama.android.bean.http.message.response.UserCenterSelfResponse;
import com.priviren.llama.helper.UserInfoDbHelper;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

/**
 * Handles the profile-update response.
 */
class UserProfileCompleteActivity$2 extends LLamaNormalCallback<UserCenterSelfResponse, Void> {
  final UserProfileCompleteActivity activity;
  
  UserProfileCompleteActivity$2(UserProfileCompleteActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onSuccess(UserCenterSelfResponse data, Void obj) {
    handleResponse(data, obj);
  }
  
  public void handleResponse(UserCenterSelfResponse data, Void v) {
    // 保存用户数据到db
    UserInfoDbHelper.getInstance().saveUserInfo(this.activity, data.getUser());
    // Must match the literal checked in onClick. Once set, the button opens MainActivity.
    this.activity.nextButton.setText("进入嘿嘿");
  }
  
  @Override
  public Class<UserCenterSelfResponse> onResponseEntity() {
    return UserCenterSelfResponse.class;
  }
  
  @Override
  public Class<Void> onResponseList() {
    return Void.class;
  }
}
