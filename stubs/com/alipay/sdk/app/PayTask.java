// Stand-in for Alipay's com.alipay.sdk.app.PayTask (the app payment SDK is not served by any
// registry here). Alipay is not reachable, so pay() answers unpaid (resultStatus 4000, the order
// was not paid); lastOrderInfo keeps the order string the app handed over.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** The order string of the last pay() call. */
    public static String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        lastOrderInfo = orderInfo;
        return "resultStatus={4000};memo={Alipay is not available};result={}";
    }
}
