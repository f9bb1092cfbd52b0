// Stand-in for the Alibaba IM kit's com.alibaba.mobileim.YWAPI (the kit is not served by any
// registry here): init has nothing to set up; each user gets one local YWIMKit.
package com.alibaba.mobileim;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class YWAPI {
    private static final Map<String, YWIMKit> kits = new HashMap<>();

    public static void init(Application application, String key) {
    }

    public static synchronized YWIMKit getIMKitInstance(String userId, String key) {
        YWIMKit kit = kits.get(userId + "/" + key);
        if (kit == null) {
            kit = new YWIMKit(userId, key);
            kits.put(userId + "/" + key, kit);
        }
        return kit;
    }
}
