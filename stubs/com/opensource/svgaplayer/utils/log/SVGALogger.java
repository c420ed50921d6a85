// Stand-in for SVGAPlayer (not served): log switch (Kotlin object, hence INSTANCE).
package com.opensource.svgaplayer.utils.log;

public final class SVGALogger {
    public static final SVGALogger INSTANCE = new SVGALogger();
    private boolean enabled;

    public SVGALogger setLogEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isLogEnabled() {
        return enabled;
    }
}
