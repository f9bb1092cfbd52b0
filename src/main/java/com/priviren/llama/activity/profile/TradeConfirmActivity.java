/*
 * Shows the balance passed in at launch and the user's Alipay and phone binding state, and sends a
 * withdrawal of that whole balance to the bound Alipay account. The binding state comes from
 * loadUserInfo. It runs from requestNetworkData and again on each AlipayAccountChangedEvent, so
 * the stored account fields follow the server after the user binds or changes the account on
 * another screen. The rows open the bind, change-account and phone screens, and the confirm button
 * calls withdraw, which depends on the account fields that loadUserInfo fills. A successful
 * withdrawal posts AlipayAmountChangedEvent and shows a dialog whose dismissal closes the screen.
 */
package com.priviren.llama.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.android.bean.http.message.response.UserCenterSelf;
import com.priviren.llama.android.bean.http.message.response.UserCenterSelfResponse;
import com.priviren.llama.android.bean.user.request.UserWithdrawToAlipayRequest;
import com.priviren.llama.android.bean.user.response.UserWithdrawToAlipayResponse;
import com.priviren.llama.android.lib.BusProvider;
import com.priviren.llama.android.util.CommonUtil;
import com.priviren.llama.android.util.L;
import com.priviren.llama.android.util.ToastWrapper;
import com.priviren.llama.event.AlipayAccountChangedEvent;
import com.priviren.llama.event.AlipayAmountChangedEvent;
import com.priviren.llama.fragment.ToastTrachSuccessFragment;
import com.priviren.llama.helper.UserInfoDbHelper;
import com.zenvinia.llama.android.okhttp.api.ApiUserModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;
import com.squareup.otto.Subscribe;

public class TradeConfirmActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Whole-unit balance from the launch extra. Both the displayed value and the withdrawal amount
     * are this value times 100.
     */
    private int balance;

    private TextView confirmButton;

    RelativeLayout alipayNotBindLayout;
    RelativeLayout alipayBindLayout;
    RelativeLayout phoneNotBindLayout;
    RelativeLayout phoneBindLayout;

    TextView alipayAccountNameText;
    TextView alipayRealNameText;

    TextView phoneText;

    /** The bound Alipay account and its real name, as the server last sent them. */
    String alipayAccount;
    String alipayRealName;

    /**
     * The balance given here is the only amount this screen ever displays or sends.
     */
    public static void launch(Context context, int balance) {
        Intent intent = new Intent(context, TradeConfirmActivity.class);
        intent.putExtra("balance", balance);
        context.startActivity(intent);
    }

    /**
     * Reloads the user after an account change, so the rows and the fields that withdraw reads
     * show the new account.
     */
    @Subscribe
    public void onEvent(AlipayAccountChangedEvent event) {
        loadUserInfo();
    }


    @Override
    protected void initVariables() {
        super.initVariables();
        // Falls back to 0 when the extra is missing, which then displays and sends an amount of 0.
        balance = this.getIntent().getIntExtra("balance", 0);
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_account_3third_pay_binding);
    }

    @Override
    protected void onInitViews() {

        TextView balanceText = (TextView) find(R.id.txtBalance);
        alipayAccountNameText = (TextView) find(R.id.txtAlipayAccountName);
        alipayRealNameText = (TextView) find(R.id.txtAlipayName);
        phoneText = (TextView) find(R.id.txtBindPhone);
        confirmButton = (TextView) find(R.id.txtConfirm);
        // 余额
        CommonUtil.setYuanPrefixText(balance * 100, balanceText);

        alipayNotBindLayout = (RelativeLayout) find(R.id.rlAlipayNotBind);
        alipayBindLayout = (RelativeLayout) find(R.id.rlAlipayBind);

        phoneNotBindLayout = (RelativeLayout) find(R.id.rlPhoneNotBind);
        phoneBindLayout = (RelativeLayout) find(R.id.rlPhoneBind);
    }

    @Override
    protected void onRegisterListeners() {
        confirmButton.setOnClickListener(this); // 确认提现
        alipayNotBindLayout.setOnClickListener(this);   // 绑定支付宝
        alipayBindLayout.setOnClickListener(this);  // 修改
        phoneNotBindLayout.setOnClickListener(this);    // 绑定手机
        phoneBindLayout.setOnClickListener(this);   // 修改
    }

    @Override
    public void requestNetworkData() {
        loadUserInfo();
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // The user is saved through UserInfoDbHelper before any view changes. One row from each
        // bind/not-bind pair is shown per response; a newly bound account hides the not-bound row.
        ApiUserModule.getSelfUserInfo(this, new LLamaNormalCallback<UserCenterSelfResponse, Void>() {
            @Override
            public void onSuccess(UserCenterSelfResponse bean, Void vo) {
                UserCenterSelf userinfo = bean.getUser();
                UserInfoDbHelper.getInstance().saveUserInfo(TradeConfirmActivity.this, bean.getUser());
                // These fields are overwritten even when the server sends them empty, so withdraw
                // refuses to send until a response carries both values.
                alipayAccount = userinfo.getAlipayAccount();
                alipayRealName = userinfo.getAlipayAccountRealName();
                if (!TextUtils.isEmpty(userinfo.getAlipayAccount())) {
                    alipayBindLayout.setVisibility(View.VISIBLE);
                    alipayNotBindLayout.setVisibility(View.GONE);

                    alipayAccountNameText.setText("账户名： " + userinfo.getAlipayAccountRealName());
                    alipayRealNameText.setText("支付宝账户：" + userinfo.getAlipayAccount());
                } else {
                    // Only the not-bound row is changed here, and the bound row keeps the
                    // visibility it already had.
                    alipayNotBindLayout.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(userinfo.getMobile())) {
                    phoneBindLayout.setVisibility(View.VISIBLE);
                    phoneNotBindLayout.setVisibility(View.GONE);
                    phoneText.setText("已绑定手机：" + userinfo.getMobile());
                } else {
                    phoneNotBindLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public Class<UserCenterSelfResponse> onResponseEntity() {
                // Tells the callback to parse the body as a single UserCenterSelfResponse; there
                // is no list part, hence Void.
                return UserCenterSelfResponse.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }
        });
    }

    @Override
    public void onCustomLeftClick() {
        finish();
    }

    @Override
    public void onCustomRightClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlAlipayNotBind:  // 绑定支付宝
                // Both Alipay rows open the same screen and differ only in Type: BIND when no
                // account is on record, UPDATE when one is.
                BindAlipayAccountActivity.start(this, BindAlipayAccountActivity.Type.BIND);
                break;
            case R.id.rlAlipayBind:     // 修改绑定
                BindAlipayAccountActivity.start(this, BindAlipayAccountActivity.Type.UPDATE);
                break;
            case R.id.rlPhoneNotBind:   // 绑定手机
                BindPhoneActivity.start2(this);
                break;
            case R.id.rlPhoneBind:
                // The bound-phone row opens the phone replacement flow instead of the bind screen.
                ReplacePhoneStepOneActivity.launch(this);
                break;
            case R.id.txtConfirm:
                withdraw();
                break;
            default:
                break;
        }
    }

    /**
     * 提现成功后弹出提示，关闭后结束当前页面
     */
    final void showSuccessDialog() {
        ToastTrachSuccessFragment toastDialog = new ToastTrachSuccessFragment();
        toastDialog.show(getSupportFragmentManager(), "toastDialog");
        // The listener is set after show(). Dismissing the dialog finishes this activity, which
        // returns the user to the screen that launched it.
        toastDialog.listener = new ToastTrachSuccessFragment.ToastTrachSuccessFragmentListener() {
            @Override
            public void onDismiss() {
                TradeConfirmActivity.this.finish();
            }
        };
    }


    /**
     * 提现
     */
    private void withdraw() {
        UserWithdrawToAlipayRequest request = new UserWithdrawToAlipayRequest();
        String name = alipayRealName;
        String account = alipayAccount;
        // Checks the values copied from the last loadUserInfo response. Before any response
        // arrives both are null, so a tap only shows the toast and no request is sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(account)) {
            ToastWrapper.showToast(this, "支付宝账号信息不存在");
            return;
        }
        request.setAlipayRealname(name);
        request.setAlipayAccount(account);
        // Uses the same scaling as the displayed balance: a balance of 25 sends 2500.
        request.setAmount(balance * 100);
        ApiUserModule.withdrawToAlipay(this, request, new LLamaNormalCallback<UserWithdrawToAlipayResponse, Void>() {
            @Override
            public Class<UserWithdrawToAlipayResponse> onResponseEntity() {
                return UserWithdrawToAlipayResponse.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }

            @Override
            public void onSuccess(UserWithdrawToAlipayResponse bean, Void vo) {
                showSuccessDialog();
                L.debug("当前余额： "+ bean.getBalance());
                // Lets other screens listening on the bus refresh their amounts. The new balance
                // in the response is only logged.
                BusProvider.getBus().post(new AlipayAmountChangedEvent());
            }
        });
    }

}
