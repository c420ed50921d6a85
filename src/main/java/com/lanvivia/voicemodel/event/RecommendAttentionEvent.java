/*
 * Immutable event carrying one int type, fixed at construction and read through getType.
 */
package com.lanvivia.voicemodel.event;

/**
 * 推荐主播关注状态变化
 */
public class RecommendAttentionEvent {

    private int type;

    public RecommendAttentionEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
