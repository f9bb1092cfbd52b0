package com.priviren.llama.activity.register;

import com.priviren.llama.android.bean.third.response.QiniuImageUploadResponse;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

/**
 * Handles the upload-token response and starts the image upload.
 */
class UserProfileCompleteActivity$3 extends LLamaNormalCallback<QiniuImageUploadResponse, Void> {
  final UserProfileCompleteActivity activity;
  
  UserProfileCompleteActivity$3(UserProfileCompleteActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onSuccess(QiniuImageUploadResponse data, Void obj) {
    handleUploadToken(data, obj);
  }
  
  public void handleUploadToken(QiniuImageUploadResponse data, Void v) {
    // A null response stops the flow, so no upload or profile update happens.
    if (data != null)
      this.activity.uploadImage(data.getUploadToken(), data.getFileStorageUrl()); 
  }
  
  @Override
  public Class<QiniuImageUploadResponse> onResponseEntity() {
    return QiniuImageUploadResponse.class;
  }
  
  @Override
  public Class<Void> onResponseList() {
    return Void.class;
  }
}
