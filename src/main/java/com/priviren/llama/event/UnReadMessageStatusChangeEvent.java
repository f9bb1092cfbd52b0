package com.priviren.llama.event;

/**
 * Posted when the count of unread messages changes; 0 when none is unread.
 */
public class UnReadMessageStatusChangeEvent {
    public int unreadCount;
}
