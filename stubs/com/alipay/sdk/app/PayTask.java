// Stand-in for Alipay's com.alipay.sdk.app.PayTask (the app payment SDK is not served by any
// registry here). Alipay is not reachable, so pay() answers unpaid (resultStatus 4000, the order
// was not paid) unless a test sets testResultStatus for its own call ("9000" is paid);
// lastOrderInfo keeps the order string the app handed over.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Test hook: the resultStatus pay() answers; null means unpaid. */
    public static String testResultStatus;
    /** The order string of the last pay() call. */
    public static String lastOrderInfo;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        lastOrderInfo = orderInfo;
        String status = testResultStatus != null ? testResultStatus : "4000";
        return "resultStatus={" + status + "};memo={" + ("9000".equals(status) ? "" : "Alipay is not available")
                + "};result={" + ("9000".equals(status) ? orderInfo + "&success=\"true\"" : "") + "}";
    }
}
