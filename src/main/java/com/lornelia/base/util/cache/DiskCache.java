/*
 * Wraps a DiskLruCache that has one value per entry. Strings are stored under the MD5 hex of the
 * caller's key, and beans go in and out as JSON through Gson via putString and getString. open
 * returns null on failure, and the string, remove and delete methods are synchronized on the
 * instance.
 */
package com.lornelia.base.util.cache;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Strings and JSON beans kept on disk by key, in an LRU cache of bounded size.
 */
public class DiskCache {

    private final DiskLruCache mCache;
    private final Gson mGson = new Gson();

    private DiskCache(DiskLruCache cache) {
        mCache = cache;
    }

    /**
     * @return the cache in {@code dir}, or null when it cannot be opened
     */
    public static DiskCache open(File dir, int appVersion, long maxSize) {
        try {
            return new DiskCache(DiskLruCache.open(dir, appVersion, 1, maxSize));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Closes the underlying cache and removes its files, leaving this instance closed.
     */
    public synchronized void delete() {
        try {
            mCache.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized String getString(String key) {
        try {
            DiskLruCache.Value value = mCache.get(fileKey(key));
            // Index 0 is the only value because the cache was opened with a value count of 1; a
            // missing entry returns null.
            return value == null ? null : value.getString(0);
        } catch (IOException e) {
            return null;
        }
    }

    public <T> T getGson(String key, Type type) {
        String json = getString(key);
        if (json == null) {
            return null;
        }
        try {
            // Stored JSON that is corrupt or does not match the type returns null instead of
            // throwing.
            return mGson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void putString(String key, String data) {
        if (data == null) {
            return;
        }
        try {
            DiskLruCache.Editor editor = mCache.edit(fileKey(key));
            // edit returns null while another edit of the same entry is open, and the write is
            // then dropped.
            if (editor != null) {
                try {
                    editor.set(0, data);
                    editor.commit();
                } finally {
                    // Aborts only when commit was not reached, for example when set threw, so the
                    // entry is not left locked.
                    editor.abortUnlessCommitted();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public <T> void putGson(String key, T data, TypeToken<T> typeToken) {
        putString(key, mGson.toJson(data, typeToken.getType()));
    }

    public <T> void putGson(String key, T data, Type type) {
        putString(key, mGson.toJson(data, type));
    }

    public synchronized boolean remove(String key) {
        try {
            return mCache.remove(fileKey(key));
        } catch (IOException e) {
            return false;
        }
    }

    /** DiskLruCache keys allow [a-z0-9_-] only: the key's MD5. */
    private static String fileKey(String key) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // BigInteger with signum 1 reads the digest as positive, and %032x pads it back to 32
            // digits, so a digest that starts with byte 0x0a keeps its leading 0.
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            return Integer.toHexString(key.hashCode());
        }
    }
}
