/*
 * Returns the absolute path of the external cache directory, falls back to the internal one, and
 * returns null when neither exists.
 */
package com.fenreren.cloud.util;

import android.content.Context;

import java.io.File;

/**
 * 应用的缓存目录：优先外部存储
 */
public class DLFileUtils {

    public static String getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir == null ? null : dir.getAbsolutePath();
    }
}
