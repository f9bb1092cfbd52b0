// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory. WeChat is not installed
// here: a request is not sent (sendReq answers false) and a payment result handed to the app is
// unpaid (ERR_UNSUPPORT). A test may set testPayErrCode to the result its own call should get.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    /** Test hook: the errCode of the next payment result; null means WeChat is not installed. */
    public static Integer testPayErrCode;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                return testPayErrCode != null;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                PayResp resp = new PayResp();
                resp.errCode = testPayErrCode != null ? testPayErrCode : BaseResp.ErrCode.ERR_UNSUPPORT;
                resp.errStr = testPayErrCode != null ? null : "WeChat is not installed";
                handler.onResp(resp);
                return true;
            }
        };
    }
}
