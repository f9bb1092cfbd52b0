package com.priviren.llama.activity.profile;

import com.priviren.llama.android.bean.http.message.response.UserCenterPOD;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

/**
 * Profile response handler. userInfo must be assigned first, because bindUserInfo and
 * refreshFollowStatus both read it. Every success, refetches included, rebinds the whole header.
 */
class ProfileOtherActivity$1 extends LLamaNormalCallback<UserCenterPOD, Void>{
    final ProfileOtherActivity activity;

    ProfileOtherActivity$1(ProfileOtherActivity activity){
        this.activity = activity;
    }

    public void onSuccess(final UserCenterPOD data, Void page) {
        handleUserInfo(data,page);
    }

    public void handleUserInfo(UserCenterPOD data, Void page) {
        activity.userInfo = data;
        activity.bindUserInfo();
        activity.refreshFollowStatus();
    }

    @Override
    public Class<UserCenterPOD> onResponseEntity() {
        return UserCenterPOD.class;
    }

    @Override
    public Class<Void> onResponseList() {
        return Void.class;
    }
}
