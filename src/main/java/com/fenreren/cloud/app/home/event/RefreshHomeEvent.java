/*
 * No fields; the event's type alone carries the meaning.
 */
package com.fenreren.cloud.app.home.event;

/**
 * @function: 刷新首页数据
 */
public class RefreshHomeEvent {
    public RefreshHomeEvent() {
    }
}
