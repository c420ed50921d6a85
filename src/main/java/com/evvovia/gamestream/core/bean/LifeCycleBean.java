package com.evvovia.gamestream.core.bean;

/**
 * Posted on the event bus to tell socket tasks to stop.
 */
public class LifeCycleBean implements INoProguard {
    public static final String STOP_CYCLE = "stop_cycle";

    private final String cycleType;

    public LifeCycleBean(String cycleType) {
        this.cycleType = cycleType;
    }

    public String getCycleType() {
        return cycleType;
    }
}
