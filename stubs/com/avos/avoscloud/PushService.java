// Stand-in for LeanCloud's com.avos.avoscloud.PushService: remembers the activity a push opens;
// no push channel exists in this process.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

public class PushService {
    static Class<? extends Activity> defaultPushCallback;

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        defaultPushCallback = cls;
    }
}
