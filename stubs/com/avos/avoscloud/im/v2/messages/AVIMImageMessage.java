// Stand-in for LeanCloud's com.avos.avoscloud.im.v2.messages.AVIMImageMessage.
package com.avos.avoscloud.im.v2.messages;

import java.io.IOException;

public class AVIMImageMessage extends AVIMFileMessage {
    public AVIMImageMessage(String localPath) throws IOException {
        super(localPath);
    }
}
