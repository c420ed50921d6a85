package com.fenreren.cloud.event;

/**
 * 扩展商城活动相关事件
 */
public class ExpandMallEvent {
}
