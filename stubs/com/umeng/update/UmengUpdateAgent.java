// Stand-in for Umeng's com.umeng.update.UmengUpdateAgent: the check finds no update (status 1),
// reported to the listener on the main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static final int NO_UPDATE = 1;
    private static UmengUpdateListener listener;
    private static boolean autoPopup = true;
    private static boolean deltaUpdate = true;

    public static void setUpdateAutoPopup(boolean enable) {
        autoPopup = enable;
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void setDeltaUpdate(boolean enable) {
        deltaUpdate = enable;
    }

    public static void update(Context context) {
        final UmengUpdateListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onUpdateReturned(NO_UPDATE, null);
                }
            });
        }
    }

    /** Shows the dialog for a found update; none is ever found. */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }
}
