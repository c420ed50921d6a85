/*
 * An immutable event carrying the list index to refresh; the index is not range-checked.
 */
package com.fenreren.cloud.event;

/**
 * 刷新第 index 个游戏列表
 */
public class RefreshGameListEvent {
    private final int index;

    public RefreshGameListEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
