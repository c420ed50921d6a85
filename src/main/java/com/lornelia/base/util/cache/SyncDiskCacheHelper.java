/*
 * Wraps one DiskCache, capped at 2 MB, in the app's data directory behind a lazily created
 * singleton. Call init before the first create, because the constructor builds the path from
 * packageName; otherwise the default name is used. Each accessor returns null or false, or does
 * nothing, while the cache is absent. delete clears both the cache and the singleton, so the next
 * create reopens it.
 */
package com.lornelia.base.util.cache;

import android.content.Context;

import com.lornelia.gamestream.core.bean.INoProguard;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;

public class SyncDiskCacheHelper implements INoProguard {
    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes, passed as the size limit to DiskCache.open.
     */
    private static final int MAX_DISK_CACHE_BYTES = 2 * 1024 * 1024;//缓存容量
    private static volatile DiskCache mDiskCache;//硬盘缓存
    private static SyncDiskCacheHelper mInstance;
    /**
     * Read only in the constructor, so a later init has no effect until delete.
     */
    private static String packageName = "com.lornelia.cloud";

    private SyncDiskCacheHelper() {
        mDiskCache = DiskCache.open(new File("data/data/" + packageName + "/cloudpcdata"), 0, MAX_DISK_CACHE_BYTES);
    }

    public synchronized static SyncDiskCacheHelper create() {
        if (mInstance == null) {
            mInstance = new SyncDiskCacheHelper();
        }
        return mInstance;
    }

    public static void init(Context context) {
        packageName = context.getPackageName();
    }

    public void delete() {
        if (mDiskCache == null) {
            return;
        }
        mDiskCache.delete();
        // Nulling the instance makes create build a fresh helper and reopen the directory.
        mDiskCache = null;
        mInstance = null;
    }

    public <T> T getGson(String key, Type type) {
        if (mDiskCache == null) {
            return null;
        }
        return mDiskCache.getGson(key, type);
    }

    public String getString(String key) {
        if (mDiskCache == null) {
            return null;
        }
        return mDiskCache.getString(key);
    }

    public <T> void putGson(String key, T data, TypeToken<T> typeToken) {
        if (mDiskCache == null) {
            return;
        }
        mDiskCache.putGson(key, data, typeToken);
    }

    public void putString(String key, String data) {
        if (mDiskCache == null) {
            return;
        }
        mDiskCache.putString(key, data);
    }

    public boolean remove(String key) {
        if (mDiskCache == null) {
            return false;
        }
        return mDiskCache.remove(key);
    }

    public <T> void putGson(String key, T data, Type typeToken) {
        if (mDiskCache == null) {
            return;
        }
        mDiskCache.putGson(key, data, typeToken);
    }
}
