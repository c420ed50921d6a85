/*
 * Keeps one shared Gson instance and offers helpers that turn objects into JSON text and parse
 * JSON into beans, typed maps, lists of maps, string lists and string sets. GsonToBean, toBean,
 * jsonToStringList and jsonToHashSet return null when parsing throws. GsonToListMaps and
 * GsonToMaps let parse exceptions reach the caller. The list and set helpers parse with a new
 * default Gson on each call rather than the shared instance.
 */
package com.evvovia.gamestream.core.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class GsonUtil {

    private static Gson gson = null;

    static {
        if (gson == null) {
            gson = new GsonBuilder()
                    .disableHtmlEscaping()
                    .create();
        }
    }

    public static Gson getGson() {
        return gson;
    }

    public static String ToJsonString(Object object){
        // Stays "" only when gson is null; serializing a null object with Gson yields the text
        // "null".
        String gsonString = "";
        if (gson != null) {
            gsonString = gson.toJson(object);
        }
        return gsonString;
    }

    /**
     * Malformed JSON or a type mismatch prints the stack trace and returns null.
     */
    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        T t = null;
        try {
            if (gson != null) {
                t = gson.fromJson(gsonString, cls);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Takes a full Type, so callers can request generic targets such as a TypeToken-built
     * List<Foo>.
     */
    public static <T>T toBean(String body, Type type){
        try {
            return gson.fromJson(body,type);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the type at runtime, e.g. cls = Integer.class gives List<Map<String, Integer>>.
     */
    public static <T> List<Map<String, T>> GsonToListMaps(String gsonString, Class<T> cls) {
        List<Map<String, T>> list = null;
        if (gson != null) {
            list = gson.fromJson(gsonString,
                    TypeToken.getParameterized(List.class, TypeToken.getParameterized(Map.class, String.class, cls).getType()).getType());
        }
        return list;
    }

    public static <T> Map<String, T> GsonToMaps(String gsonString, Class<T> cls) {
        Map<String, T> map = null;
        if (gson != null) {
            map = gson.fromJson(gsonString,
                    TypeToken.getParameterized(Map.class, String.class, cls).getType());
        }
        return map;
    }

    /**
     * Any parse error returns null without printing anything.
     */
    public static ArrayList<String> jsonToStringList(String jsonStr) {
        try {
            Type listType = new TypeToken<ArrayList<String>>() {}.getType();
            Gson gson = new Gson();
            return gson.fromJson(jsonStr, listType);
        }catch (Exception e){
            return null;
        }
    }

    public static HashSet<String> jsonToHashSet(String jsonStr){
        try {
            Type listType = new TypeToken<HashSet<String>>() {}.getType();
            Gson gson = new Gson();
            return gson.fromJson(jsonStr, listType);
        }catch (Exception e){
            return null;
        }
    }

}
