// Stand-in for LeanCloud's com.avos.avoscloud.im.v2.callback.AVIMConversationCallback (the in-memory IM answers on the main thread).
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback {
    public abstract void done(AVIMException e);
}
