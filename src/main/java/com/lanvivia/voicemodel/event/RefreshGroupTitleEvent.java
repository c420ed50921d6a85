/*
 * Immutable event carrying the new title string fixed at construction.
 */
package com.lanvivia.voicemodel.event;

/**
 * 群聊标题更新
 */
public class RefreshGroupTitleEvent {

    private String title;

    public RefreshGroupTitleEvent(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
