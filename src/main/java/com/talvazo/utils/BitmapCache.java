/*
 * Keeps one shared LruCache keyed by string. Once the stored bitmaps pass the limit in kilobytes,
 * the least recently used ones are dropped.
 */
package com.talvazo.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Process-wide LRU cache of decoded previews, sized to an eighth of the heap.
 */
public class BitmapCache {
    private static BitmapCache sInstance;
    private final LruCache<String, Bitmap> mLruCache;

    private BitmapCache() {
        // A 256 MB heap gives 262144 KB / 8 = 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mLruCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Sizes are in kilobytes to match the limit, so a bitmap under 1 KB counts as 0.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * Synchronized, so concurrent first calls create only one cache.
     */
    public static synchronized BitmapCache getInstance() {
        if (sInstance == null) {
            sInstance = new BitmapCache();
        }
        return sInstance;
    }

    /** Returns null when the key is not cached. */
    public Bitmap getBitmapFromLruCache(String key) {
        return key == null ? null : mLruCache.get(key);
    }

    /** A null key or bitmap (a failed decode) is ignored. */
    public void addBitmapToLruCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            mLruCache.put(key, bitmap);
        }
    }

    public static void cleanMemo() {
        // Drops every entry, so the next lookup of any key returns null.
        getInstance().mLruCache.evictAll();
    }
}
