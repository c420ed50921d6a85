/*
 * Immutable event pairing a show flag with an icon string, both fixed at construction.
 */
package com.lanvivia.voicemodel.event;

public class BusEvent {

    private boolean show;
    private String icon;
    public BusEvent(boolean show, String icon) {
        this.show = show;
        this.icon = icon;
    }

    public boolean isShow() {
        return show;
    }

    public String getIcon() {
        return icon;
    }
}
