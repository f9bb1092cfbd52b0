/*
 * First step of changing the account's phone number. It shows the current number from the locally
 * stored user info, sends an SMS code on request and submits the password together with that code.
 * The step-one reply carries a change token, which ChangeTokenCallback stores in changeToken and
 * uses to open step two. Each accepted tap on the send button starts a 60-second TextCounter that
 * locks the button. The lock ends when the countdown finishes, or through resetSendButton after a
 * failed SMS request.
 */
package com.priviren.llama.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.android.bean.http.message.response.UserCenterSelf;
import com.priviren.llama.android.bean.user.request.UserChangeMobileStepOneRequest;
import com.priviren.llama.android.util.L;
import com.priviren.llama.fragment.ToastDialogFragment;
import com.priviren.llama.helper.UserInfoDbHelper;
import com.zenvinia.llama.android.okhttp.api.ApiUserModule;
import com.priviren.llama.android.util.ToastWrapper;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;
import com.priviren.llama.android.bean.user.response.UserChangeMobileStepOneResponse;

/**
 * 更换手机号第一页
 *
 */
public class ReplacePhoneStepOneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set by ChangeTokenCallback. Until it is non-empty, onCustomRightClick sends the
     * step-one request instead of opening step two.
     */
    String changeToken;
    private UserCenterSelf userInfo;
    private TextView cannotUsePhoneText;
    private EditText pwdEdit;
    private EditText smsCodeEdit;
    private TextView sendText;
    /**
     * Guards the send tap: it is cleared when a countdown starts and set again when the SMS
     * request succeeds or fails.
     */
    boolean sendEnabled = true;
    /**
     * Null until the first send tap; onDestroy and resetSendButton cancel it when present.
     */
    private TextCounter counter;

    public static void launch(Context context){
        context.startActivity(new Intent(context,ReplacePhoneStepOneActivity.class));
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // User info read through UserInfoDbHelper; only its mobile number is used, to fill the
        // phone field.
        userInfo = UserInfoDbHelper.getInstance().getUserInfo(this);
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_replace_phone_step_one);
    }

    @Override
    protected void onInitViews() {
        cannotUsePhoneText = (TextView)find(R.id.txtPhoneCannotUse);
        pwdEdit = (EditText)find(R.id.edtPwd);
        smsCodeEdit = (EditText)find(R.id.edtSMSCode);
        sendText = (TextView)find(R.id.txtSend);
        TextView phone = (TextView) find(R.id.txtPhone);
        // Any exception here, such as a null userInfo, is logged and leaves the phone field as the
        // layout set it.
        try{
            phone.setText(userInfo.getMobile());
        }catch (Exception e){
            e.printStackTrace();
            L.error(e.getMessage());
            L.error("user info NullPointerException");
        }
    }

    @Override
    protected void onRegisterListeners() {
        cannotUsePhoneText.setOnClickListener(this);
        sendText.setOnClickListener(this);
    }

    @Override
    public void requestNetworkData() {

    }

    @Override
    protected void onDestroy() {
        // Cancelled so that no later tick writes to the send label after the activity is gone.
        if (counter != null) {
            counter.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onCustomLeftClick() {
        finish();
    }

    @Override
    public void onCustomRightClick() {
        // Step two needs the token returned by the step-one request; $2 opens it once it arrives.
        if(TextUtils.isEmpty( changeToken )) {
            submitPhoneChange();
            return;
        }
        ReplacePhoneStepTwoActivity.start4(this,changeToken);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.txtSend:
                // The flag makes this ignore taps while a countdown runs, and each tick also marks
                // the label unclickable.
                if(sendEnabled) {
                    sendEnabled = false;
                    // 60,000 ms in 1,000 ms steps gives about one tick per second for one minute.
                    counter =  new TextCounter(60 * 1000, 1000);
                    counter.start();
                    requestSmsCode();
                }
                break;
            case R.id.txtPhoneCannotUse:
                showCannotUseDialog();
                break;
        }
    }

    private void showCannotUseDialog() {
        ToastDialogFragment fragment = new ToastDialogFragment();
        fragment.show(getSupportFragmentManager(),"toastDialog");
    }

    final void resetSendButton(){
        if (counter != null) {
            counter.cancel();
        }
        sendEnabled = true;
        // Unlocks the button at once after a failed SMS request instead of waiting for the
        // countdown to end.
        sendText.setText("重新发送");
        sendText.setClickable(true);
    }

    private void requestSmsCode() {
    	ApiUserModule.getCurrentSms(this, new SmsCodeCallback(this));
    }

    /**
     * Sends the typed password and SMS code as entered, without checking that either field is
     * filled in.
     */
    private void submitPhoneChange() {
        UserChangeMobileStepOneRequest request = new UserChangeMobileStepOneRequest();
        request.setPwd( pwdEdit.getText().toString() );
        request.setSmsCode( smsCodeEdit.getText().toString() );
        ApiUserModule.changeMobileStepOne(this, request, new ChangeTokenCallback(this));
    }

    public class TextCounter extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TextCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendText.setText( "重新发送" );
            sendText.setClickable( true );
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, kept below 60 by % 60. For example, 45,300 ms left gives 45 and
            // the label "重新发送（45）"; a value of 0 shows the label without a number.
            int num = (int) (millisUntilFinished / 1000) % 60;
            if (num != 0) {
                String str = String.format( "重新发送（%d）", num );
                sendText.setText( str );
            } else {
                sendText.setText( "重新发送" );
            }
            // Set again on every tick so the label stays unclickable until onFinish or
            // resetSendButton.
            sendText.setClickable( false );
        }
    }

    private static class SmsCodeCallback extends LLamaNormalCallback<Void, Void> {
        final ReplacePhoneStepOneActivity activity;

        SmsCodeCallback(ReplacePhoneStepOneActivity activity){
            this.activity = activity;
        }

        public void onSuccess(Void data, Void page) {
            handleSmsSent(data,page);
        }

        public void handleSmsSent(Void data, Void page) {
            // Only the flag is restored; the running countdown keeps the label unclickable until
            // it finishes.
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

        /**
         * Shows the error message and unlocks the button straight away so the user can ask for a
         * code again.
         */
        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            ToastWrapper.showToast(activity, e.getMessage());
            activity.resetSendButton();
        }
    }

    /**
     * Holds the activity so the token reaches the screen that submitted the form.
     */
    private static class ChangeTokenCallback extends LLamaNormalCallback<UserChangeMobileStepOneResponse, Void> {
        final ReplacePhoneStepOneActivity activity;

        ChangeTokenCallback(ReplacePhoneStepOneActivity activity){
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
}
