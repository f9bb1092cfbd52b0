package com.priviren.llama.activity.profile;

import com.priviren.llama.android.bean.user.response.UserChangeMobileStepOneResponse;
import com.priviren.llama.android.util.L;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

class ReplacePhoneStepOneActivity$2 extends LLamaNormalCallback<UserChangeMobileStepOneResponse, Void> {
    final ReplacePhoneStepOneActivity activity;

    ReplacePhoneStepOneActivity$2(ReplacePhoneStepOneActivity activity){
        this.activity = activity;
    }

    public void onSuccess(UserChangeMobileStepOneResponse data, Void page) {
        handleChangeToken(data,page);
    }

    /**
     * Stores the token that onCustomRightClick needs, then opens step two with it. Any exception
     * is swallowed and leaves changeToken unchanged.
     */
    public void handleChangeToken(UserChangeMobileStepOneResponse data, Void page) {
        try {
            activity.changeToken = data.getChangeToken();
            ReplacePhoneStepTwoActivity.start4(activity, activity.changeToken);
        }catch (Exception e){
            e.printStackTrace();
            L.error(e.getMessage());
        }
    }

    @Override
    public Class<UserChangeMobileStepOneResponse> onResponseEntity() {
        return UserChangeMobileStepOneResponse.class;
    }

    @Override
    public Class<Void> onResponseList() {
        return Void.class;
    }
}
