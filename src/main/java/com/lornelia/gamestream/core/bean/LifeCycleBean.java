package com.lornelia.gamestream.core.bean;

/**
 * Life-cycle signal of the stream session, posted on the event bus.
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
