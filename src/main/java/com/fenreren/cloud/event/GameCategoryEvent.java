/*
 * An immutable event carrying one category id, fixed at construction for subscribers.
 */
package com.fenreren.cloud.event;

/**
 * 打开指定的游戏分类
 */
public class GameCategoryEvent {
    private final int categoryId;

    public GameCategoryEvent(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
