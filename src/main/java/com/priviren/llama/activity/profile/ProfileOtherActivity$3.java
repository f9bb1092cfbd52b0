package com.priviren.llama.activity.profile;

import com.priviren.llama.android.bean.http.message.response.FollowStatusResponse;
import com.priviren.llama.android.lib.BusProvider;
import com.priviren.llama.event.UserInfoChangedEvent;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

/**
 * Unfollow callback. userInfo cannot be null here because only onFollowStatusClick starts this
 * request, and it checks first. The new state is stored before the event is posted and the button
 * redrawn.
 */
class ProfileOtherActivity$3 extends LLamaNormalCallback<FollowStatusResponse, Void> {
    final ProfileOtherActivity activity;

    ProfileOtherActivity$3(ProfileOtherActivity activity){
        this.activity = activity;
    }

    public void onSuccess(final FollowStatusResponse data, Void page) {
        handleFollowResponse(data,page);
    }

    public void handleFollowResponse(FollowStatusResponse data, Void page) {
        final int followStat = data.getFollowStat();
        activity.userInfo.setFollowStat(followStat);
        BusProvider.getBus().post(new UserInfoChangedEvent());
        activity.showFollowStatus(followStat);
    }

    @Override
    public Class<FollowStatusResponse> onResponseEntity() {
        return FollowStatusResponse.class;
    }

    @Override
    public Class<Void> onResponseList() {
        return Void.class;
    }
}
