/*
 * Drives a password reset that needs an SMS code. Tapping the send text starts a 60-second
 * countdown on that button and requests a code; a failed request cancels the countdown and
 * re-enables the button. The title bar's right action reads the phone, code and new password
 * fields into an update request. The send-gating flag and the countdown object are shared between
 * the click handler, the SMS callbacks and onDestroy.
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
import com.priviren.llama.android.bean.user.request.UpdatePasswordRequest;
import com.priviren.llama.android.util.ToastWrapper;
import com.zenvinia.llama.android.okhttp.api.ApiLoginModule;
import com.zenvinia.llama.android.okhttp.api.ApiUserModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

public class ModifyPassWordActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;

    private EditText smsCodeEdit;

    private EditText newPasswordEdit;

    private TextView sendButton;

    /**
     * Replaced on each accepted send tap; kept so resetSendButton and onDestroy can cancel the
     * running countdown.
     */
    private TextCounter textCounter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ModifyPassWordActivity.class));
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_modify_password);
    }

    @Override
    protected void onInitViews() {
        phoneEdit = find(R.id.edtPhone);
        smsCodeEdit = find(R.id.edtVerificationCode);
        newPasswordEdit = find(R.id.edtPwd);
        sendButton = find(R.id.txtSend);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtSend:
                // canSend is cleared before the countdown and request start, so a second tap in
                // the same moment is ignored.
                if (canSend) {
                    canSend = false;
                    // 60000 ms total with a 1000 ms tick gives roughly one onTick per second from
                    // about 59 down.
                    textCounter = new TextCounter(60000, 1000);
                    textCounter.start();
                    requestSmsCode();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Gates sending: cleared on a send tap, set back to true by a successful SMS request or by
     * resetSendButton.
     */
    boolean canSend = true;

    private void requestSmsCode() {
        // Both type hooks return Void because the call carries no data back; only success or
        // failure matters.
        ApiUserModule.getCurrentSms(this, new LLamaNormalCallback<Void, Void>() {
            @Override
            public void onSuccess(Void data, Void list) {
                canSend = true;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }

            @Override
            public Class<Void> onResponseEntity() {
                return Void.class;
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                ToastWrapper.showToast(ModifyPassWordActivity.this, e.getMessage());
                // On failure the countdown is cancelled and the button restored at once, so the
                // user can retry without waiting 60 seconds.
                resetSendButton();
            }
        });
    }

    /**
     * Inner class so it can reach sendButton; each tick shows the seconds left and keeps the
     * button unclickable until onFinish.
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
            // Integer division gives whole seconds, e.g. 42500 ms gives 42 and "重新发送（42）"; for
            // times under 60 s the modulo leaves the value unchanged, and at 0 the plain label is
            // shown.
            int count = (int) (millisUntilFinished / 1000) % 60;
            if (count == 0) {
                sendButton.setText("重新发送");
            } else {
                String text = String.format("重新发送（%d）", count);
                sendButton.setText(text);
            }
            // Set on every tick, so clicks stay blocked during the countdown even if something
            // else made the button clickable.
            sendButton.setClickable(false);
        }
    }

    /**
     * Used on request failure; cancelling first stops a pending tick from disabling the button
     * again after it is restored.
     */
    final void resetSendButton() {
        if (textCounter != null) {
            textCounter.cancel();
        }
        canSend = true;
        sendButton.setText("重新发送");
        sendButton.setClickable(true);
    }

    @Override
    protected void onRegisterListeners() {
        sendButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super so no tick touches sendButton after the activity is torn down.
        if (textCounter != null) {
            textCounter.cancel();
        }
        super.onDestroy();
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
        // Fields are sent exactly as typed, including empty strings; the success toast does not
        // close the screen.
        UpdatePasswordRequest.Builder builder = new UpdatePasswordRequest.Builder();
        builder.setPhone(phoneEdit.getText().toString());
        builder.setSmsCode(smsCodeEdit.getText().toString());
        builder.setPasswordNew(newPasswordEdit.getText().toString());

        ApiLoginModule.updatePassword(this, builder, new LLamaNormalCallback<Void, Void>() {

            @Override
            public void onSuccess(Void data, Void list) {
                ToastWrapper.showToast(ModifyPassWordActivity.this, "更新成功");
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }

            @Override
            public Class<Void> onResponseEntity() {
                return Void.class;
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                ToastWrapper.showToast(ModifyPassWordActivity.this, e.getMessage());
            }
        });
    }
}
