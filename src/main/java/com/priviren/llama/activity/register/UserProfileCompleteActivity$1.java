package com.priviren.llama.activity.register;

import com.priviren.llama.android.util.L;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

/**
 * Upload completion handler. It moves on to the profile update.
 */
class UserProfileCompleteActivity$1 implements UpCompletionHandler {
  final UserProfileCompleteActivity activity;
  final String storageUrl;
  
  UserProfileCompleteActivity$1(UserProfileCompleteActivity activity, String storageUrl) {
    this.activity = activity;
    // This is the key the upload was started with. It is later sent as the avatar URL.
    this.storageUrl = storageUrl;
  }
  
  @Override
  public void complete(String key, ResponseInfo responseInfo, JSONObject jsonObject) {
    L.debug("key = " + key);
    L.debug("responseInfo = " + responseInfo.toString());
    L.debug("jsonObject = " + String.valueOf(jsonObject));
    // 修改昵称 / 性别 / 头像信息
    if (responseInfo.isOK()) {
      this.activity.updateUserInfo(this.storageUrl);
    }
  }
}
