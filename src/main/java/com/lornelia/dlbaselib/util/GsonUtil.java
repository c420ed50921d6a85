/*
 * Wraps one shared Gson instance, built with HTML escaping off so characters such as < and = stay
 * literal in the output. It serialises objects and parses JSON into a bean, a string list or a
 * string set, and each parse method returns null on failure instead of throwing.
 */
package com.lornelia.dlbaselib.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.HashSet;
import java.util.List;

public class GsonUtil {
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static Gson getGson() {
        return gson;
    }

    public static String ToJsonString(Object object) {
        return gson.toJson(object);
    }

    /** The bean, or null when the text is not JSON of that shape. */
    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        try {
            return gson.fromJson(gsonString, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null on malformed input; unlike GsonToBean it prints nothing, so a failure leaves no
     * trace.
     */
    public static List<String> jsonToStringList(String json) {
        try {
            return gson.fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static HashSet<String> jsonToHashSet(String json) {
        try {
            return gson.fromJson(json, new TypeToken<HashSet<String>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
