/*
 * Pays the chosen user for a play identified by playId, by Alipay, WeChat Pay or a default method.
 * A tap on one of three rows calls pay2 with a pay-type string. The server call creates the
 * payment, and its response is handed to the matching SDK or, for the default type, taken as
 * already paid. The play id, payee and amount come from the start intent and are only read.
 */
package com.priviren.llama.activity.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.priviren.llama.R;
import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.android.bean.http.global.SimpleUser_2;
import com.priviren.llama.android.bean.script.reqquest.ScriptChooseUserAndThenPayRequest;
import com.priviren.llama.android.bean.script.response.ScriptChooseUserAndThenPayResponse;
import com.priviren.llama.android.lib.BusProvider;
import com.priviren.llama.android.util.ToastWrapper;
import com.priviren.llama.event.OnScriptStatusChangeEvent;
import com.zenvinia.llama.android.okhttp.api.ApiScriptModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ToPayActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout alipayLayout;
    private RelativeLayout officialLayout;
    private RelativeLayout weixinLayout;
    private TextView payToUsernameView;
    private ImageView headerImage;
    private TextView amountView;
    /**
     * Only displayed; the payment request carries the play id, the user id and the pay type but
     * not this amount.
     */
    private String amount;
    private String playId;
    private SimpleUser_2 user;

    /**
     * Extra keys must match those read in initVariables; user must be non-null, as onInitViews and
     * pay2 dereference it.
     */
    public static void start(Context context, String playId, SimpleUser_2 user, String amount) {
        Intent i = new Intent(context, ToPayActivity.class);
        i.putExtra("playId", playId);
        i.putExtra("userInfo", user);
        i.putExtra("amount", amount);
        context.startActivity(i);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        playId = this.getIntent().getStringExtra("playId");
        amount = this.getIntent().getStringExtra("amount");
        user = (SimpleUser_2) this.getIntent().getSerializableExtra("userInfo");
    }

    @Override
    protected void setLayoutView() {
        this.setContentView(R.layout.activity_to_pay);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onInitViews() {
        alipayLayout = find(R.id.rlAlipayPay);
        officialLayout = find(R.id.rlOfficialPay);
        weixinLayout = find(R.id.rlWeixinPay);
        payToUsernameView = find(R.id.txtPayToUsername);
        headerImage = find(R.id.imgHeader);
        amountView = find(R.id.txtPayAmount);
        // Fills the header from the passed user; the amount string is displayed as given.
        payToUsernameView.setText("支付给" + user.getUsername());
        loadImageRound(this, user.getImageHeader(), headerImage);
        amountView.setText(amount);
    }

    @Override
    protected void onRegisterListeners() {
        alipayLayout.setOnClickListener(this);
        officialLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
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
        // Each row maps to a pay-type string that pay2 both sends and later switches on.
        switch (v.getId()) {
            case R.id.rlOfficialPay:
                pay2("DEFAULT");
                break;
            case R.id.rlAlipayPay:
                pay2("ALIPAY");
                break;
            case R.id.rlWeixinPay:
                pay2("WX");
                break;
        }
    }

    /**
     * payType is final so the callback picks its follow-up step from the same value that was sent.
     */
    private void pay2(final String payType) {

        ScriptChooseUserAndThenPayRequest r = new ScriptChooseUserAndThenPayRequest();
        r.setPlayId(playId);
        r.setUserId(user.getUid());
        r.setPayType(payType);
        ApiScriptModule.chooseUserAndPay(this, r, new LLamaNormalCallback<ScriptChooseUserAndThenPayResponse, Void>() {
            @Override
            public void onSuccess(ScriptChooseUserAndThenPayResponse response, Void ignored) {
                // Posted as soon as the server accepts the request, before any SDK payment runs,
                // so listeners get it even when the SDK payment is not completed.
                BusProvider.getBus().post(new OnScriptStatusChangeEvent());
                switch (payType) {
                    case "ALIPAY":
                        payAlipay(response);
                        break;
                    case "WX":
                        payWeixin(response);
                        break;
                    // DEFAULT, and any type not listed above, counts as paid once the server call
                    // succeeds.
                    default:
                        ToastWrapper.showToast(ToPayActivity.this, "支付成功");
                        finish();
                        break;
                }
            }

            @Override
            public Class<ScriptChooseUserAndThenPayResponse> onResponseEntity() {
                return ScriptChooseUserAndThenPayResponse.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }
        });
    }

    /**
     * Copies each order field from the server response into a PayReq unchanged, so the sign value
     * also comes from the server.
     */
    private void payWeixin(ScriptChooseUserAndThenPayResponse response) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        PayReq req = new PayReq();
        req.appId = response.getAppId();
        req.partnerId = response.getPartnerId();
        req.prepayId = response.getPrepayId();
        req.packageValue = response.getPackageValue();
        req.timeStamp = response.getTimeStamp();
        req.nonceStr = response.getNonceStr();
        req.sign = response.getSign();
        // WeChat reports the result to WXPayEntryActivity; a request it does not take is unpaid.
        if (!api.sendReq(req)) {
            ToastWrapper.showToast(this, "微信支付未完成");
        }
    }

    /**
     * Passes the server's order string to the Alipay SDK; the true argument asks it to show its
     * loading view, and the returned text is searched for the status.
     */
    final void payAlipay(final ScriptChooseUserAndThenPayResponse response) {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(this);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(response.getOrderInfo(), true);
        // resultStatus 9000 is the only paid answer; anything else leaves the order unpaid.
        if (result != null && result.contains("resultStatus={9000}")) {
            ToastWrapper.showToast(this, "支付成功");
            finish();
        } else {
            ToastWrapper.showToast(this, "支付宝支付未完成");
        }
    }

    @Override
    public void requestNetworkData() {

    }
}
