// Stand-in for SVGAPlayer (not served): the cache setting (Kotlin object, hence INSTANCE).
package com.opensource.svgaplayer;

import android.content.Context;
import java.io.File;

public final class SVGACache {
    public static final SVGACache INSTANCE = new SVGACache();
    public enum Type { DEFAULT, FILE }

    private Type type = Type.DEFAULT;
    private File dir;

    public void onCreate(Context context, Type type) {
        this.type = type;
        dir = new File(context.getCacheDir(), "svga");
        dir.mkdirs();
    }

    boolean isFileCache() {
        return type == Type.FILE && dir != null;
    }

    File file(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()) + ".svga");
    }
}
