// Stand-in for the project's fork of universal-image-loader's MemoryCache: a generic LRU cache of
// values by key.
package com.nostra13.universalimageloader.cache.memory;

import android.util.LruCache;

public class MemoryCache<V> {
	private final LruCache<String, V> cache;

	public MemoryCache(int maxEntries) {
		cache = new LruCache<String, V>(maxEntries);
	}

	/** @return the value, or null for a null key or a miss */
	public V get(String key) {
		return key == null ? null : cache.get(key);
	}

	public void put(String key, V value) {
		if (key != null && value != null) cache.put(key, value);
	}

	public void clear() {
		cache.evictAll();
	}
}
