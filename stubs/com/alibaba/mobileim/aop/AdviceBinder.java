// Stand-in for the Alibaba IM kit's com.alibaba.mobileim.aop.AdviceBinder: records which class
// customises each UI point; the stand-in kit's plain conversation list does not use it.
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

public class AdviceBinder {
    private static final Map<PointCutEnum, Class<?>> advices = new EnumMap<>(PointCutEnum.class);

    public static void bindAdvice(PointCutEnum pointCut, Class<?> adviceClass) {
        advices.put(pointCut, adviceClass);
    }
}
