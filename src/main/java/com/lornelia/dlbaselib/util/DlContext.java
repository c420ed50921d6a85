/*
 * Finds the running Application once, by reflection on ActivityThread.currentApplication, and
 * caches it in sApp.
 */
package com.lornelia.dlbaselib.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

/** The running application, for the helpers whose callers pass no context. */
final class DlContext {
    private static Application sApp;

    private DlContext() {
    }

    @SuppressLint("PrivateApi")
    static Context get() {
        if (sApp == null) {
            try {
                sApp = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                // A failure returns null without caching, so the next call tries again; a null
                // returned by the call itself is also tried again later.
                return null;
            }
        }
        return sApp;
    }
}
