// Stand-in for the Alibaba IM kit's com.alibaba.mobileim.YWIMKit: one user's kit; it logs in
// locally, has no conversations (unread count 0) and shows an empty conversation list.
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.channel.event.IWxCallback;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.login.IYWLoginService;

public class YWIMKit {
    private final String userId;
    private final String appKey;
    private boolean loggedIn;
    /** Accepts the login locally and reports it on the main thread. */
    private final IYWLoginService loginService = new IYWLoginService() {
        @Override
        public void login(YWLoginParam param, final IWxCallback callback) {
            loggedIn = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    };
    /** No conversations, so nothing is unread. */
    private final IYWConversationService conversationService = new IYWConversationService() {
        @Override
        public int getAllUnreadCount() {
            return 0;
        }
    };
    private boolean enableNotification = true;

    YWIMKit(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }

    public void setEnableNotification(boolean enable) {
        enableNotification = enable;
    }

    public Fragment getConversationFragment() {
        return new YWConversationListFragment();
    }
}
