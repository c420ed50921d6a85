/*
 * A single shared Gson that writes <, > and & literally instead of as unicode escapes.
 */
package com.lornelia.base.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHelper {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static Gson getGson() {
        return GSON;
    }
}
