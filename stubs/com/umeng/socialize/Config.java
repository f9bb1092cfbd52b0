// Stand-in for Umeng's com.umeng.socialize.Config (share SDK settings; the SDK is not served here).
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    /** The progress dialog shown while sharing; null shows none. */
    public static Dialog dialog;
}
