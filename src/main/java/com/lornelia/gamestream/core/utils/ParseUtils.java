/*
 * Turns string lists into JSON text and back. The two directions are not exact inverses: a null
 * list becomes "", and empty or unparseable text becomes a new empty list, so readers never get
 * null.
 */
package com.lornelia.gamestream.core.utils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lornelia.base.util.GsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A string list kept in one text field, as a JSON array.
 */
public class ParseUtils {

    public static String listToString(List<String> list) {
        if (list == null) {
            return "";
        }
        return GsonHelper.getGson().toJson(list);
    }

    public static List<String> stringToList(String text) {
        if (TextUtils.isEmpty(text)) {
            return new ArrayList<>();
        }
        try {
            List<String> list = GsonHelper.getGson().fromJson(text, new TypeToken<List<String>>() {
            }.getType());
            // Gson returns null for text such as "null", which also becomes an empty list.
            return list == null ? new ArrayList<>() : list;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
