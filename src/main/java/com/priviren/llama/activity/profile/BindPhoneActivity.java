/*
 * Binds a phone number to the account using an SMS code and a password. Tapping the send label
 * requests a code for the typed number and starts a sixty-second TextCounter, which shows the
 * remaining seconds and keeps the label unclickable. A failed request cancels the counter and
 * restores the label at once. The right header action sends the code, number and password in one
 * bind request and reports the outcome with a toast.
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
import com.priviren.llama.android.bean.user.request.UserBindPhoneRequest;
import com.priviren.llama.android.util.ToastWrapper;
import com.zenvinia.llama.android.okhttp.api.ApiLoginModule;
import com.zenvinia.llama.android.okhttp.api.ApiUserModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneInput;
    private EditText codeInput;
    private EditText pwdInput;
    private TextView sendButton;

    public static void start2(Context context) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    protected void onInitViews() {
        phoneInput = (EditText) find(R.id.edtPhone);
        codeInput = (EditText) find(R.id.edtVerificationCode);
        pwdInput = (EditText) find(R.id.edtPwd);
        sendButton = (TextView) find(R.id.txtSend);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtSend:
                // canSend blocks a second request from a double tap until the first callback
                // returns; the counter starts before the request so the label changes at once.
                if (canSend) {
                    canSend = false;
                    textCounter = new TextCounter(60 * 1000, 1000);
                    textCounter.start();
                    requestVerifyCode();
                }
                break;
        }
    }

    /**
     * Cleared on each accepted tap and set again when the code request succeeds or fails; while
     * the counter runs, the setClickable(false) on each tick is what keeps taps away.
     */
    boolean canSend = true;

    private TextCounter textCounter;

    private void requestVerifyCode() {
        GetRegisterSMSVerifyCodeRequest request = new GetRegisterSMSVerifyCodeRequest();
        request.setPhone(phoneInput.getText().toString());
        ApiLoginModule.getRegisterSmsVerifyCode(this, request, new LLamaNormalCallback<TokenResponse, Void>() {

            @Override
            public Class<TokenResponse> onResponseEntity() {
                return TokenResponse.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }

            @Override
            public void onSuccess(TokenResponse tokenResponse, Void type) {
                // Only the flag is reset; the counter keeps running, so the label stays disabled
                // until onFinish.
                canSend = true;
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                ToastWrapper.showToast(BindPhoneActivity.this, e.getMessage());
                // Cancelling first stops later ticks from overwriting the restored label.
                textCounter.cancel();
                resetSendButton();
            }
        });
    }

    final void resetSendButton() {
        canSend = true;
        sendButton.setText("重新发送");
        sendButton.setClickable(true);
    }

    @Override
    protected void onRegisterListeners() {
        sendButton.setOnClickListener(this);
    }

    @Override
    public void requestNetworkData() {

    }

    @Override
    public void onCustomLeftClick() {
        finish();
    }

    /**
     * Cancelling here stops pending ticks from running against this activity's views after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if (textCounter != null) {
            textCounter.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onCustomRightClick() {
        // The three fields are sent as typed, with no checks here; on failure the exception's
        // message is shown as the toast.
        UserBindPhoneRequest req = new UserBindPhoneRequest();
        req.setSmsCode(codeInput.getText().toString());
        req.setMobile(phoneInput.getText().toString());
        req.setPwd(pwdInput.getText().toString());
        ApiUserModule.bindPhone(this, req, new LLamaNormalCallback<Void, Void>() {

            @Override
            public Class<Void> onResponseEntity() {
                return Void.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }

            @Override
            public void onSuccess(Void s, Void type) {
                ToastWrapper.showToast(BindPhoneActivity.this, "绑定成功");
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                ToastWrapper.showToast(BindPhoneActivity.this, e.getMessage());
            }
        });
    }

    /**
     * Not static, so its callbacks can reach sendButton; each send tap creates one instance and
     * keeps it in textCounter so it can be cancelled.
     */
    public class TextCounter extends CountDownTimer {

        public TextCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {
            sendButton.setText("重新发送");
            sendButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, taken modulo 60: at 45000 ms the label reads 重新发送（45）, while a
            // tick at exactly 60000 ms gives 0 and shows the plain label.
            int millisRemaining =  (int) (millisUntilFinished / 1000);
            int seconds = millisRemaining %  60;
            if (seconds != 0) {
                String s = "重新发送（%d）";
                s = String.format(s, seconds);
                sendButton.setText(s);
            } else {
                sendButton.setText("重新发送");
            }
            // Applied again on each tick; only onFinish and resetSendButton make the label
            // clickable again.
            sendButton.setClickable(false);
        }

    }

}
