// Stand-in for LeanCloud's com.avos.avoscloud.im.v2.messages.AVIMAudioMessage.
package com.avos.avoscloud.im.v2.messages;

import java.io.IOException;

public class AVIMAudioMessage extends AVIMFileMessage {
    public AVIMAudioMessage(String localPath) throws IOException {
        super(localPath);
    }
}
