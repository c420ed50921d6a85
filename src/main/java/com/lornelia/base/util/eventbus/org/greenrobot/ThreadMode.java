/*
 * Threads on which EventBus.deliver runs a subscriber method.
 */
package com.lornelia.base.util.eventbus.org.greenrobot;

public enum ThreadMode {
    POSTING,
    MAIN,
    BACKGROUND,
    ASYNC
}
