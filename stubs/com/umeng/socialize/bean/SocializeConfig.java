// Stand-in for Umeng's com.umeng.socialize.bean.SocializeConfig: no platform app is present, so no
// single-sign-on handler is waiting for a result.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
