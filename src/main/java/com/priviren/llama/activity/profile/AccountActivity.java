/*
 * Shows the user's balance and lets them enter a withdrawal amount, which is passed on to a trade
 * confirmation screen. The balance comes from a self-profile request made on network load and
 * again on each AlipayAmountChangedEvent. Each fetch saves the user to the local database and to
 * userCenterSelf, which the input watcher reads to decide whether the withdraw button is enabled.
 * Clicking the enabled button parses the input again and launches TradeConfirmActivity with that
 * integer.
 */
package com.priviren.llama.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.android.bean.http.message.response.UserCenterSelf;
import com.priviren.llama.android.bean.http.message.response.UserCenterSelfResponse;
import com.priviren.llama.android.util.CommonUtil;
import com.priviren.llama.android.util.ToastWrapper;
import com.priviren.llama.event.AlipayAmountChangedEvent;
import com.priviren.llama.helper.UserInfoDbHelper;
import com.zenvinia.llama.android.okhttp.api.ApiUserModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;
import com.squareup.otto.Subscribe;

public class AccountActivity extends BaseActivity implements
        View.OnClickListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountActivity.class));
    }

    EditText balanceToTrashInput;
    TextView toCashView;
    TextView balanceView;
    /**
     * Null until the first profile fetch succeeds; while it is null, the watcher keeps the button
     * disabled whatever is typed.
     */
    UserCenterSelf userCenterSelf;

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_account);
    }

    @Override
    protected void onInitViews() {
        balanceToTrashInput = (EditText) find(R.id.edtBalanceToTrash);
        toCashView = (TextView) find(R.id.txtToCash);
        balanceView = (TextView) find(R.id.txtBalance);
    }

    @Override
    protected void onRegisterListeners() {
        balanceToTrashInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // The button is enabled only when the input (yuan) parses, is at least 100 and does not
            // exceed the balance (fen). With a balance of 50000 fen, "300" enables it, while "99",
            // "600" and "" disable it.
            @Override
            public void afterTextChanged(Editable editable) {
                // The try covers both checks, so text that does not parse, such as "12a", or an
                // empty field lands in the catch and disables the button.
                try {
                if (editable != null && !TextUtils.isEmpty(balanceToTrashInput.getText().toString())
                        && Long.valueOf(balanceToTrashInput.getText().toString()) >= 100){
                    toCashView.setBackgroundResource(R.drawable.bg_btn_ff206f);
                    toCashView.setEnabled(true);
                }else{
                    toCashView.setBackgroundResource(R.drawable.bg_898794);
                    toCashView.setEnabled(false);
                }
                // This block runs after the first check and overrides it when the amount is above
                // the balance.
                    // Integer.valueOf also throws for values beyond int range, so an oversized
                    // amount lands in the catch and stays disabled.
                    if(userCenterSelf == null || Integer.valueOf(balanceToTrashInput.getText().toString()) * 100L > userCenterSelf.getBalance()){
                        toCashView.setBackgroundResource(R.drawable.bg_898794);
                        toCashView.setEnabled(false);
                        //如果这次输入大于余额，这设置为灰色不可用
                    }else{
                        // The minimum is checked again because this branch enables the button and
                        // must not undo the first check's rejection of, say, "50" when the balance
                        // covers it.
                        if(Long.valueOf(balanceToTrashInput.getText().toString()) >= 100){
                            toCashView.setBackgroundResource(R.drawable.bg_btn_ff206f);
                            toCashView.setEnabled(true);
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    toCashView.setBackgroundResource(R.drawable.bg_898794);
                    toCashView.setEnabled(false);
                }
            }
        });

        toCashView.setOnClickListener(this);
    }

    /**
     * When the withdrawal amount changes elsewhere, the balance is fetched again and the input is
     * cleared; clearing fires the watcher, which disables the button for the empty text.
     */
    @Subscribe
    public void onEvent(AlipayAmountChangedEvent event) {
        fetchUserInfo();
        balanceToTrashInput.setText(""); //清空输入
    }

    /**
     * Runs the same fetch the amount event triggers, so userCenterSelf is filled before the
     * watcher can enable the button.
     */
    @Override
    public void requestNetworkData() {
        fetchUserInfo();
    }

    /**
     * On success the returned user replaces userCenterSelf, is saved through UserInfoDbHelper, and
     * its balance is written to balanceView with the yuan prefix. The watcher does not run again
     * here, so the button state only updates on the next edit.
     */
    private void fetchUserInfo() {
        ApiUserModule.getSelfUserInfo(this, new LLamaNormalCallback<UserCenterSelfResponse, Void>() {

                    @Override
                    public void onSuccess(final UserCenterSelfResponse userCenterSelfResponse, Void type) {
                        userCenterSelf = userCenterSelfResponse.getUser();
                        UserInfoDbHelper.getInstance().saveUserInfo(AccountActivity.this, userCenterSelfResponse.getUser());
                        CommonUtil.setYuanPrefixText(userCenterSelf.getBalance(), balanceView);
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

    @Override
    public void onCustomLeftClick() {
        finish();
    }

    @Override
    public void onCustomRightClick() {
        // The header's right action opens the cash deal history screen.
        CashDealHistoryActivity.start(this);
    }

    /**
     * A touch that reaches the activity hides the keyboard for the amount input before the normal
     * handling runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideSoftInput(balanceToTrashInput);
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtToCash:
                try {
                    // Integer.valueOf throws for empty or non-numeric text and for values past int
                    // range, so the catch shows a toast and disables the button instead of
                    // launching.
                    TradeConfirmActivity.launch(this, Integer.valueOf(balanceToTrashInput.getText().toString()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastWrapper.showToast(this, "请输入正确的金额");
                    toCashView.setBackgroundResource(R.drawable.bg_898794);
                    toCashView.setEnabled(false);
                }
                break;
        }
    }
}
