// Stand-in for the Alibaba IM kit's com.alibaba.mobileim.aop.PointCutEnum (UI customisation points).
package com.alibaba.mobileim.aop;

public enum PointCutEnum {
    CONVERSATION_FRAGMENT_UI_POINTCUT
}
