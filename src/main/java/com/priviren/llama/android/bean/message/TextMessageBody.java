/*
 * Text message payload on top of MessageBody, holding a single message string.
 */
package com.priviren.llama.android.bean.message;

/**
 * 文字消息
 */
public class TextMessageBody extends MessageBody {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
