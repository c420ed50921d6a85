/*
 * Immutable event carrying one interrupt flag, set when built and read through isInterrupt.
 */
package com.lornelia.gamestream.core.event;

public class InterruptComboKeyEvent {
    private final boolean interrupt;

    public InterruptComboKeyEvent(boolean interrupt) {
        this.interrupt = interrupt;
    }

    public boolean isInterrupt() {
        return interrupt;
    }
}
