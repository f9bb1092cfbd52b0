// Stand-in for Umeng's com.umeng.socialize.weixin.view.WXCallbackActivity: the screen WeChat opens
// with a result; WeChat is not present, so it has nothing to hand on and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
