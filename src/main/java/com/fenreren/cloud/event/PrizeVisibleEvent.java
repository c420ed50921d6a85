/*
 * An immutable event with one flag telling subscribers whether the entry shows.
 */
package com.fenreren.cloud.event;

/**
 * 评论有奖入口是否显示
 */
public class PrizeVisibleEvent {
    private final boolean visible;

    public PrizeVisibleEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
