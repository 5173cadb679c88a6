/*
 * Runs the final stage of a load: under the per-URI lock it writes the downloaded bytes to the
 * disk cache and then to the memory cache, each only when its option is set.
 */
package com.nostra13.universalimageloader.core;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.request.Request;

import java.io.IOException;

/**
 * Cache data loaded from network.
 */
public class StoreDispatcherTask<T> extends LoadTask<T> {
	private final byte[] data;
	private final MemoryCache<byte[]> memoryCache;
	private final DiskCache diskCache;

	public StoreDispatcherTask(Request<T> request, LoaderOptions options, LoaderEngine engine, byte[]data, Task.Type runType) {
		super(request, options, engine, runType);
		
		this.data = data;
		
		this.memoryCache = configuration.memoryCache;
		// The disk cache is picked by the options' disk cache name, so stores land in the same
		// named cache that CacheDispatcherTask reads.
		this.diskCache = getDiskCache();
	}

	@Override
	public void run() {
		if (waitIfPaused()) return;
		if (lock.isLocked()) { }

		lock.lock();
		try {
			if (options.isCacheOnDisk()) {
				request.log("store-task-disk");
				
				// An IOException here also skips the memory put, because the disk write runs
				// first.
				diskCache.save(uri, data);
			}
			if (options.isCacheInMemory()) {
				request.log("store-task-memory");
				
				memoryCache.put(request.getMemoryCacheKey(), data);
			}
		} catch (IOException e) {
			// a failed disk write skips caching
		} finally {
			lock.unlock();
		}
	}

}
