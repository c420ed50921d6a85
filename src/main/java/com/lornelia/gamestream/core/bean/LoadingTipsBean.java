/*
 * Immutable holder for one tip string; the field is named tips and the getter getTip.
 */
package com.lornelia.gamestream.core.bean;

public class LoadingTipsBean implements INoProguard {
    private final String tips;

    public LoadingTipsBean(String tips) {
        this.tips = tips;
    }

    public String getTip() {
        return tips;
    }
}
