// Stand-in for LeanCloud's com.avos.avoscloud.im.v2.AVIMTypedMessage: base of the text, audio and
// image messages, carrying their custom attributes.
package com.avos.avoscloud.im.v2;

import java.util.Map;

public class AVIMTypedMessage extends AVIMMessage {
    private Map<String, Object> attrs;

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }
}
