package com.beltetra.matisse.internal.entity;

/** Why an item cannot be selected; the picker shows the message. */
public class IncapableCause {
    private final String mMessage;

    public IncapableCause(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
