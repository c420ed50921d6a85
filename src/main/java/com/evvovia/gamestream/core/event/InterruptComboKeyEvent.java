package com.evvovia.gamestream.core.event;

/** Posted when real input interrupts a running combo key. */
public class InterruptComboKeyEvent {
    private final boolean interrupt;

    public InterruptComboKeyEvent(boolean interrupt) {
        this.interrupt = interrupt;
    }

    public boolean isInterrupt() {
        return interrupt;
    }
}
