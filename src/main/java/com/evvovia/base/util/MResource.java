/*
 * Looks up resource ids at run time by type and entry name in the app's own package, through
 * Resources.getIdentifier.
 */
package com.evvovia.base.util;

import android.content.Context;

/**
 * Looks resource ids up by name (type + name in the app's package).
 */
public class MResource {

    public static int getIdByName(Context context, String className, String name) {
        return context.getResources().getIdentifier(name, className, context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return getIdByName(context, "string", name);
    }

    public static int getColorId(Context context, String name) {
        return getIdByName(context, "color", name);
    }

    public static String getString(Context context, String name) {
        // An unknown name gives id 0, which getString rejects by throwing
        // Resources.NotFoundException.
        return context.getString(getStringId(context, name));
    }
}
