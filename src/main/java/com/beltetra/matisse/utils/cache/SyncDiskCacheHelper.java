/*
 * Stores strings, and objects turned to JSON with Gson, in a DiskLruCache under a folder of the
 * app's files directory, with each key hashed to a name the cache accepts. init must set the
 * folder before the first create(), because the constructor opens the cache only when sCacheDir is
 * set. Without it, the singleton has no cache, so reads give null, writes are ignored and remove
 * gives false until delete() drops that instance. Every read and write of the cache goes through a
 * method synchronized on the instance.
 */
package com.beltetra.matisse.utils.cache;

import android.content.Context;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Strings and JSON beans kept on disk by key (an LRU cache of 2 MB in the app's files). */
public class SyncDiskCacheHelper {
    /**
     * Size cap handed to DiskLruCache, which evicts least recently used entries beyond it.
     */
    private static final int MAX_DISK_CACHE_BYTES = 2 * 1024 * 1024;
    private static File sCacheDir;
    private static SyncDiskCacheHelper mInstance;
    private final Gson mGson = new Gson();
    private DiskLruCache mDiskCache;

    private SyncDiskCacheHelper() {
        if (sCacheDir != null) {
            try {
                // Uses app version 1 and one value per entry; a failed open leaves mDiskCache
                // null, with the same effect as a missing folder.
                mDiskCache = DiskLruCache.open(sCacheDir, 1, 1, MAX_DISK_CACHE_BYTES);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static synchronized SyncDiskCacheHelper create() {
        if (mInstance == null) {
            mInstance = new SyncDiskCacheHelper();
        }
        return mInstance;
    }

    public static synchronized void init(Context context) {
        sCacheDir = new File(context.getFilesDir(), "cloudpcdata");
    }

    /** Deletes everything; the next create() starts an empty cache. */
    public synchronized void delete() {
        // Also takes the class lock that create() uses, so a concurrent create() waits and then
        // builds a new instance. This object keeps a null cache afterwards, so anyone still
        // holding it gets the no-cache behaviour.
        synchronized (SyncDiskCacheHelper.class) {
            if (mDiskCache != null) {
                try {
                    mDiskCache.delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mDiskCache = null;
            }
            mInstance = null;
        }
    }

    public <T> T getGson(String key, Type type) {
        String json = getString(key);
        if (json == null) {
            return null;
        }
        try {
            // Malformed or mismatched JSON gives null, the same as a missing key.
            return mGson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized String getString(String key) {
        if (mDiskCache == null) {
            return null;
        }
        try {
            DiskLruCache.Value value = mDiskCache.get(fileKey(key));
            // Reads value 0, the only value each entry holds.
            return value == null ? null : value.getString(0);
        } catch (IOException e) {
            return null;
        }
    }

    public <T> void putGson(String key, T data, TypeToken<T> typeToken) {
        // The TypeToken form can carry generic types, such as a list of beans, that a plain class
        // cannot express.
        putString(key, mGson.toJson(data, typeToken.getType()));
    }

    public <T> void putGson(String key, T data, Type type) {
        putString(key, mGson.toJson(data, type));
    }

    public synchronized void putString(String key, String data) {
        // A null value is not stored, so writing null leaves any earlier value in place.
        if (mDiskCache == null || data == null) {
            return;
        }
        try {
            DiskLruCache.Editor editor = mDiskCache.edit(fileKey(key));
            // edit gives null while the entry is already being edited, and the write is then
            // skipped.
            if (editor == null) {
                return;
            }
            try {
                editor.set(0, data);
                editor.commit();
            } finally {
                // Releases the entry if set or commit threw, so the key is not left locked for
                // editing.
                editor.abortUnlessCommitted();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized boolean remove(String key) {
        if (mDiskCache == null) {
            return false;
        }
        try {
            return mDiskCache.remove(fileKey(key));
        } catch (IOException e) {
            return false;
        }
    }

    /** DiskLruCache keys allow [a-z0-9_-] only: the key's MD5. */
    private static String fileKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // The 16-byte digest is written as 32 lowercase hex digits, zero-padded when it starts
            // with zero bits, so every key maps to a name of the same length.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
