/*
 * Runs the second step of changing the account's mobile number: the user types a new number, asks
 * for an SMS code, and submits the code, the number and the change token this screen was started
 * with. The send-code view is driven by two pieces of shared state, the canSendCode flag and a
 * TextCounter countdown. A tap clears the flag and starts the countdown, the SMS callbacks set the
 * flag back, and resetSendButton or onDestroy cancel the countdown. Submitting is wired to the
 * header's right button, not to a view listener.
 */
package com.priviren.llama.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.android.bean.http.message.response.TokenResponse;
import com.priviren.llama.android.bean.login.request.GetRegisterSMSVerifyCodeRequest;
import com.priviren.llama.android.bean.user.request.UserChangeMobileStepTwoRequest;
import com.priviren.llama.android.bean.user.response.UserChangeMobileStepTwoResponse;
import com.priviren.llama.android.util.ToastWrapper;
import com.zenvinia.llama.android.okhttp.api.ApiLoginModule;
import com.zenvinia.llama.android.okhttp.api.ApiUserModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

public class ReplacePhoneStepTwoActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText smsCodeEdit;
    private TextView sendCodeView;
    /**
     * Read from the "changeToken" extra in initVariables; start4 puts it there, and submit sends
     * it unchanged.
     */
    private String changeToken;
    /**
     * Guards the send view against repeated taps; the click handler clears it and the SMS
     * request's success or failure sets it again.
     */
    boolean canSendCode = true;
    /**
     * Null until the first accepted send tap; each later accepted tap replaces it with a new
     * countdown.
     */
    private TextCounter textCounter;

    /**
     * The extra key must match the one read in initVariables, or changeToken arrives null.
     */
    public static void start4(Context context, String changeToken) {
        Intent i = new Intent(context, ReplacePhoneStepTwoActivity.class);
        i.putExtra("changeToken", changeToken);
        context.startActivity(i);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        changeToken = this.getIntent().getStringExtra("changeToken");
    }

    @Override
    protected void setLayoutView() {
        this.setContentView(R.layout.activity_replace_phone_step_two);
    }

    @Override
    protected void onInitViews() {
        phoneEdit = find(R.id.edtPone);
        smsCodeEdit = find(R.id.edtSmsCode);
        sendCodeView = find(R.id.txtSend);
    }

    @Override
    protected void onRegisterListeners() {
        sendCodeView.setOnClickListener(this);
    }

    @Override
    public void requestNetworkData() {

    }

    @Override
    public void onCustomLeftClick() {
        finish();
    }

    @Override
    public void onCustomRightClick() {
        submit();
    }

    /**
     * Sends the raw text of both fields with no local checks; success only shows a toast and
     * leaves the screen open, and failure shows the exception's message.
     */
    private void submit() {
        UserChangeMobileStepTwoRequest request = new UserChangeMobileStepTwoRequest();
        request.setSmsCode(smsCodeEdit.getText().toString());
        request.setChangeToken(changeToken);
        request.setNewMobile(phoneEdit.getText().toString());
        ApiUserModule.changeMobileStepTwo(this, request, new LLamaNormalCallback<UserChangeMobileStepTwoResponse, Void>() {
            @Override
            public void onSuccess(UserChangeMobileStepTwoResponse response, Void ignored) {
                ToastWrapper.showToast(ReplacePhoneStepTwoActivity.this, "更换手机号成功");
            }

            @Override
            public Class<UserChangeMobileStepTwoResponse> onResponseEntity() {
                return UserChangeMobileStepTwoResponse.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                ToastWrapper.showToast(ReplacePhoneStepTwoActivity.this, e.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from writing to the label after the activity is gone; the
        // null check covers a screen closed before any code was requested.
        if (textCounter != null) {
            textCounter.cancel();
        }
        super.onDestroy();
    }

    /**
     * Called after a failed SMS request; cancelling first matters because a running countdown
     * would mark the view unclickable again on its next tick.
     */
    final void resetSendButton() {
        if (textCounter != null) {
            textCounter.cancel();
        }
        canSendCode = true;
        sendCodeView.setText("重新发送");
        sendCodeView.setClickable(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtSend://获取验证码
                if (canSendCode) {
                    canSendCode = false;
                    // 60 000 ms with a 1 000 ms interval gives a one-minute lockout updated once a
                    // second; the timer starts before the request so the label changes at once.
                    textCounter = new TextCounter(60 * 1000, 1000);
                    textCounter.start();
                    requestSmsCode();
                }
                break;
        }
    }

    private void requestSmsCode() {
        // Only the phone text goes into the request, so the number in the field at tap time is the
        // one the code is sent to.
        GetRegisterSMSVerifyCodeRequest r = new GetRegisterSMSVerifyCodeRequest();
        r.setPhone(phoneEdit.getText().toString());
        ApiLoginModule.getRegisterSmsVerifyCode(this, r, new LLamaNormalCallback<TokenResponse, Void>() {
            @Override
            public void onSuccess(TokenResponse tokenResponse, Void extra) {
                // Only the flag is restored here; the view itself stays unclickable until the
                // countdown finishes.
                canSendCode = true;
            }

            @Override
            public Class<TokenResponse> onResponseEntity() {
                return TokenResponse.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                ToastWrapper.showToast(ReplacePhoneStepTwoActivity.this, e.getMessage());
                // Resetting here lets a failed request be retried at once. It also cancels the
                // running countdown so it no longer rewrites the label.
                resetSendButton();
            }
        });
    }

    /**
     * Inner, not static, so it can update the enclosing activity's sendCodeView.
     */
    public class TextCounter extends CountDownTimer {

        //millisInFuture: 30000表示30秒 ,countDownInterval: 1000 表示1秒
        public TextCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label and clickability but not canSendCode, which the SMS callbacks
            // set.
            sendCodeView.setText("重新发送");
            sendCodeView.setClickable(true);
        }

        /**
         * @param millisUntilFinished 剩下的毫秒
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, e.g. 42 300 ms gives 42; at 60 000 ms left, 60 % 60 gives 0 and
            // the plain label is shown instead of a number.
            int seconds = (int) (millisUntilFinished / 1000) % 60;
            if (seconds != 0) {
                String text = String.format("重新发送（%d）", seconds);
                sendCodeView.setText(text);
            } else sendCodeView.setText("重新发送");
            // This is set again on every tick, so the view stays unclickable while the
            // countdown runs; resetSendButton cancels it before enabling the view.
            sendCodeView.setClickable(false);   //设置不可点击
        }
    }
}
