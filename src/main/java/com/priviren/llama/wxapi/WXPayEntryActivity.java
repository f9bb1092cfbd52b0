/*
 * Shows the result of a WeChat payment. onCreate loads the result layout, creates the WeChat API
 * object and hands it the launching intent. onNewIntent does the same for any later intent. The
 * SDK then calls back into onResp, which reveals a success or a failure panel. Tapping either
 * panel closes this screen and calls the application's exit().
 */
package com.priviren.llama.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.priviren.llama.MainApplication;
import com.priviren.llama.R;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements  IWXAPIEventHandler{

    private RelativeLayout rlly;
    private RelativeLayout rllyFail;

    @Override
    public void onReq(BaseReq req) {
    }

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_pay_result);
        // The API object must exist before handleIntent, which dispatches to onReq or onResp with
        // this activity as the handler.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() in step with the newest delivery, so a later read does not
		// return the stale launch intent.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

    @SuppressLint("NewApi")
	@Override
	public void onResp(BaseResp resp) {
		// Responses of any other command type leave the view unchanged.
		if(resp.getType()== ConstantsAPI.COMMAND_PAY_BY_WX) {
            rlly = (RelativeLayout) findViewById(R.id.rlly);
            rllyFail = (RelativeLayout) findViewById(R.id.rllyFail);
			// An errCode of 0 means success; any other value shows the failure panel instead.
			if (resp.errCode == 0){
                rlly.setVisibility(View.VISIBLE);
                rlly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Both panels act the same on tap: finish this activity first, then call
                        // exit() on the application singleton.
                        WXPayEntryActivity.this.finish();
                        MainApplication.getInstance().exit();
                    }
                });
            }else{
                rllyFail.setVisibility(View.VISIBLE);
                rllyFail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        WXPayEntryActivity.this.finish();
                        MainApplication.getInstance().exit();
                    }
                });
            }
		}
	}
}
