// Stand-in for LeanCloud's com.avos.avoscloud.im.v2.messages.AVIMFileMessage: a message carrying a
// local file; within this process the file's own path serves as its URL.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AVIMFileMessage extends AVIMTypedMessage {
    private final String localFilePath;

    public AVIMFileMessage(String localPath) throws IOException {
        if (localPath == null || !new File(localPath).isFile()) {
            throw new FileNotFoundException(localPath);
        }
        this.localFilePath = localPath;
    }

    public String getFileUrl() {
        return new File(localFilePath).toURI().toString();
    }
}
