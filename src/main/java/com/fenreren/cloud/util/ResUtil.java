/*
 * Reads string and color resources through the App instance. When the lookup throws, for example
 * for an unknown id, it returns an empty string or Color.WHITE instead.
 */
package com.fenreren.cloud.util;

import android.graphics.Color;

import com.fenreren.cloud.App;

public class ResUtil {


    public static String getS(int id, Object... formatArgs){
        try {
            return App.getInstance().getResources().getString(id, formatArgs);
        }catch (Exception e){
            return "";
        }
    }

    public static int getC(int id){
        try {
            return App.getInstance().getResources().getColor(id);
        }catch (Exception e){
            return Color.WHITE;
        }
    }
}
