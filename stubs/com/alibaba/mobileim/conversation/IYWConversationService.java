// Stand-in for the Alibaba IM kit's com.alibaba.mobileim.conversation.IYWConversationService.
package com.alibaba.mobileim.conversation;

public interface IYWConversationService {
    int getAllUnreadCount();
}
