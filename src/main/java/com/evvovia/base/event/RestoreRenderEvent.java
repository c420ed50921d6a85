package com.evvovia.base.event;

/**
 * 恢复渲染的事件
 */

public class RestoreRenderEvent {
}
