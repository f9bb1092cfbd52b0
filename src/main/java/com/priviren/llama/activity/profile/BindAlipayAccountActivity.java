/*
 * Lets the user bind or change an Alipay account and its real name. The Type passed to start as
 * the "type" extra is read in initVariables. It chooses the header title in onInitViews and the
 * success toast in submit. The right header action submits. A successful update posts
 * AlipayAccountChangedEvent on the shared bus for its subscribers, and this screen stays open.
 */
package com.priviren.llama.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.EditText;

import com.priviren.llama.R;
import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.android.bean.http.message.response.UserCenterSelfResponse;
import com.priviren.llama.android.bean.user.request.UserUpdateAlipayAccountRequest;
import com.priviren.llama.android.lib.BusProvider;
import com.priviren.llama.android.util.ToastWrapper;
import com.priviren.llama.event.AlipayAccountChangedEvent;
import com.zenvinia.llama.android.okhttp.api.ApiUserModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

public class BindAlipayAccountActivity extends BaseActivity {

    private EditText accountInput;
    private EditText nameInput;
    /**
     * BIND and UPDATE differ only in the title and the success text; the same request is sent for
     * both.
     */
    public enum Type {
        BIND, UPDATE
    }
    @Override
    protected void initVariables() {
        super.initVariables();
        // The value comes from start; the switches in onInitViews and in the submit callback both
        // read it.
        type = (Type) getIntent().getSerializableExtra("type");
    }

    public static void start(Context context, Type type) {
        Intent intent = new Intent(context, BindAlipayAccountActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    Type type;

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_bind_aliypay_account);
    }

    @Override
    protected void onInitViews() {
        accountInput = (EditText) find(R.id.edtAlipayAccount);
        nameInput = (EditText) find(R.id.edtAlipayName);
        switch (type) {
            case BIND:
                getHeaderTitle2().getTvTitle().setText("绑定支付宝");
                break;
            case UPDATE:
                getHeaderTitle2().getTvTitle().setText("修改支付宝");
                break;
        }
    }

    /**
     * A touch outside the fields hides the keyboard for both inputs before the normal handling
     * runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideSoftInput(accountInput);
        hideSoftInput(nameInput);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onRegisterListeners() {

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
     * Both fields must be non-empty. An empty account prompts for the account, with or without a
     * name; an empty name on its own prompts for the name. Text is sent as typed, without
     * trimming, so " " counts as filled.
     */
    private void submit() {
        UserUpdateAlipayAccountRequest req = new UserUpdateAlipayAccountRequest();
        String accountText = accountInput.getText().toString();
        String nameText = nameInput.getText().toString();
        if (TextUtils.isEmpty(accountText) && TextUtils.isEmpty(nameText)) {
            ToastWrapper.showToast(this, "请输入支付宝账号");
        } else if (TextUtils.isEmpty(accountText)) {
            ToastWrapper.showToast(this, "请输入支付宝账号");
        } else if (TextUtils.isEmpty(nameText)) {
            ToastWrapper.showToast(this, "请输入支付宝账号对应的姓名");
        } else {
            req.setAlipayAccount(accountInput.getText().toString());
            req.setAlipayRealname(nameInput.getText().toString());
            ApiUserModule.updateAlipayAccount(this, req, new LLamaNormalCallback<UserCenterSelfResponse, Void>() {

                        @Override
                        public void onSuccess(UserCenterSelfResponse userCenterSelfResponse, Void type) {
                            // Names the outer field explicitly because the callback's own
                            // parameter is also called type.
                            switch (BindAlipayAccountActivity.this.type) {
                                case BIND:
                                    ToastWrapper.showToast(BindAlipayAccountActivity.this, "绑定成功");
                                    break;
                                case UPDATE:
                                    ToastWrapper.showToast(BindAlipayAccountActivity.this, "修改成功");
                                    break;
                            }
                            // Posted after the toast for every successful response, whatever the
                            // type.
                            BusProvider.getBus().post(new AlipayAccountChangedEvent());
                        }

                        @Override
                        public Class<UserCenterSelfResponse> onResponseEntity() {
                            return UserCenterSelfResponse.class;
                        }

                        @Override
                        public Class<Void> onResponseList() {
                            return Void.class;
                        }
                    }
            );
        }
    }

}
