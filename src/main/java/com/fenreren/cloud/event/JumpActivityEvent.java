/*
 * An immutable event carrying one target string, set once in the constructor.
 */
package com.fenreren.cloud.event;

/**
 * 启动页收到的跳转目标，交给首页打开
 */
public class JumpActivityEvent {
    private final String target;

    public JumpActivityEvent(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }
}
