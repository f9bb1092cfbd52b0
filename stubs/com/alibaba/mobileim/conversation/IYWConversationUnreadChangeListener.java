// Stand-in for the Alibaba IM kit's com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener.
package com.alibaba.mobileim.conversation;

public interface IYWConversationUnreadChangeListener {
    void onUnreadChange();
}
