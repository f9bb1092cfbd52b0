// Stand-in for the Alibaba IM kit's com.alibaba.wxlib.util.SysUtil: process checks from Android's
// own APIs. The kit's separate TCMS process does not exist here.
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

public class SysUtil {
    private static Context application;

    public static void setApplication(Context context) {
        application = context.getApplicationContext();
    }

    public static boolean isTCMSServiceProcess(Context context) {
        String name = Application.getProcessName();
        return name != null && name.endsWith(":TcmsService");
    }

    public static boolean isMainProcess(Context context) {
        String name = Application.getProcessName();
        return name == null || name.equals(context.getPackageName());
    }
}
