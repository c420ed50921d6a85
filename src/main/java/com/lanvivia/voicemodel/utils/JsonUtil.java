/*
 * Converts between Java objects and JSON text through one shared Gson instance and one JsonParser
 * held in static fields. The fromJson overloads catch any exception, print its stack trace and
 * return null, so callers check for null instead of catching. toJson and parseToJsonObject let
 * exceptions through. The list helpers build a fresh Gson per call, and getJsonObjectString
 * assembles a flat JSON object string by hand from alternating keys and values.
 */
package com.lanvivia.voicemodel.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * description : Json工具类
 */

public class JsonUtil {
    /**
     * parse returns whatever JsonElement the text holds (object, array or primitive), not only an
     * object.
     */
    private static JsonParser jsonParser = new JsonParser();
    private static Gson gson = new GsonBuilder().create();

    public static String toJson(Object data) {
        return gson.toJson(data);
    }

    public static String toJson(Object data, Type type) {
        return gson.toJson(data, type);
    }

    public static <T> T fromJson(String text, Class<T> classType) {
        // Stays null when Gson throws, so a failed parse and a parsed JSON null look the same to
        // the caller.
        T result = null;
        try {
            result = gson.fromJson(text, classType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static <T> T fromJson(JsonObject jsonObject, Class<T> classType) {
        T result = null;
        try {
            result = gson.fromJson(jsonObject, classType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static <T> T fromJson(String text, Type type) {
        T result = null;
        try {
            result = gson.fromJson(text, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static <T> T fromJson(JsonElement jsonElement, Type type) {
        T result = null;
        try {
            result = gson.fromJson(jsonElement, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static JsonElement parseToJsonObject(String text) {
        return jsonParser.parse(text);
    }

    public static Gson getGson() {
        return gson;
    }

    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        // The anonymous TypeToken subclass keeps the generic type ArrayList<JsonObject> available
        // at runtime.
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        ArrayList<JsonObject> jsonObjects = new Gson().fromJson(json, type);
        ArrayList<T> arrayList = new ArrayList<>();
        for (JsonObject jsonObject : jsonObjects) {
            // Each element is mapped to clazz on its own, because Gson cannot recover T from the
            // generic parameter.
            arrayList.add(new Gson().fromJson(jsonObject, clazz));
        }
        return arrayList;
    }

    public static ArrayList<String> jsonToStringList(String json) {
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    public static String getJsonObjectString(Object... args) {
        // Empty input gives an empty string, not "{}".
        if (args == null || args.length == 0) {
            return "";
        }
        StringBuilder jsonString = new StringBuilder();
        jsonString.append("{");
        int i = 0;
        for (Object arg : args) {
            // Even positions are keys and odd positions their values; keys are quoted as their
            // toString text, with no escaping.
            if (i % 2 == 0) {
                jsonString.append("\"").append(arg).append("\"").append(":");
            } else {
                if (arg instanceof String) {
                    // Strings go through Gson so they come out quoted and escaped, while other
                    // values use toString and stay bare: ("a", 1, "b", "x") gives {"a":1,"b":"x"}.
                    jsonString.append(gson.toJson(arg));
                } else {
                    jsonString.append(arg);
                }
                if (i != args.length - 1) {
                    jsonString.append(",");
                }
            }
            i++;
        }
        jsonString.append("}");
        return jsonString.toString();
    }
}
