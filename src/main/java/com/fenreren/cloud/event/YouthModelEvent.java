/*
 * Empty event class with no fields; receivers can tell it apart only by its type.
 */
package com.fenreren.cloud.event;

public class YouthModelEvent {
    // 用于发送青少年模式变更刷新页面的事件
}
