package com.priviren.llama.activity.profile;

import com.priviren.llama.android.util.ToastWrapper;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

/**
 * SMS-code callback. Success only re-enables sendEnabled, while failure also shows the error
 * message and resets the send label.
 */
class ReplacePhoneStepOneActivity$1 extends LLamaNormalCallback<Void, Void> {
    final ReplacePhoneStepOneActivity activity;

    ReplacePhoneStepOneActivity$1(ReplacePhoneStepOneActivity activity){
        this.activity = activity;
    }

    public void onSuccess(Void data, Void page) {
        handleSmsSent(data,page);
    }

    public void handleSmsSent(Void data, Void page) {
        activity.sendEnabled = true;
    }

    @Override
    public Class<Void> onResponseEntity() {
        return Void.class;
    }

    @Override
    public Class<Void> onResponseList() {
        return Void.class;
    }

    @Override
    public void onFailure(Exception e) {
        super.onFailure(e);
        ToastWrapper.showToast(activity, e.getMessage());
        activity.resetSendButton();
    }
}
