/*
 * An immutable event carrying one unread message count, set at construction.
 */
package com.fenreren.cloud.event;

/**
 * 未读消息数变化
 */
public class UnreadMessageChangedEvent {
    private final int count;

    public UnreadMessageChangedEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
