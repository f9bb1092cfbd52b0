/*
 * Invitation message payload on top of MessageBody: a text, a header image URL and a count.
 */
package com.priviren.llama.android.bean.message;

/**
 * 邀请消息
 */
public class InvitationMessageBody extends MessageBody {
    private String message;
    private String headerUrl;
    /**
     * Kept as a String rather than a number, so it is shown as given and must be parsed before any
     * arithmetic.
     */
    private String count;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
