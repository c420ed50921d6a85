package com.lornelia.magicmirror.process;

import android.content.Context;

/** The application context the agent works with, set when the agent is first used. */
public class ContextManager {
    private static Context sContext;

    public static void setContext(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
