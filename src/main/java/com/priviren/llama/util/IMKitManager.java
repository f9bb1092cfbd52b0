package com.priviren.llama.util;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.priviren.llama.android.util.L;

/**
 * Holds the IM kit of the signed-in user: initIMKit makes it for a user id, login signs that user
 * in. Until initIMKit has run, getIMKit gives a kit with no user.
 */
public class IMKitManager {
    private static final String APP_KEY = "YOUR_YWIM_APP_KEY";
    private static IMKitManager instance;
    private YWIMKit imKit;

    private IMKitManager() {
    }

    public static synchronized IMKitManager getInstance() {
        if (instance == null) {
            instance = new IMKitManager();
        }
        return instance;
    }

    public void initIMKit(String userId) {
        imKit = YWAPI.getIMKitInstance(userId, APP_KEY);
    }

    public YWIMKit getIMKit() {
        if (imKit == null) {
            initIMKit("");
        }
        return imKit;
    }

    public void login(String userId, String password) {
        getIMKit().getLoginService().login(YWLoginParam.createLoginParam(userId, password), new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                L.debug("IM kit login success");
            }

            @Override
            public void onError(int code, String info) {
                L.error("IM kit login error " + code + " " + info);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }
}
