// Stand-in for Umeng's com.umeng.socialize.sso.UMSsoHandler: a platform's single-sign-on handler;
// the platform apps are not present, so it only keeps its settings.
package com.umeng.socialize.sso;

import android.content.Context;
import android.content.Intent;

public abstract class UMSsoHandler {
    protected final Context context;
    protected final String appId;
    protected final String appKey;
    protected String targetUrl;

    protected UMSsoHandler(Context context, String appId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void addToSocialSDK() {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
