/*
 * Runs the first stage of a load. After any pause and optional delay, it looks the request up in
 * the memory cache and then the disk cache, and reports a hit to the listener. On two misses it
 * submits a NetworkDispatcherTask, sync or network-async as the options say. The per-URI lock from
 * the engine is held through both lookups and released in finally. Cancellation or thread
 * interruption ends the task with a cancel event.
 */
package com.nostra13.universalimageloader.core;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.LoadingListener;
import com.nostra13.universalimageloader.core.request.Request;
import com.nostra13.universalimageloader.utils.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Loads data from memory cache or disk cache. If neither cache has it, this task submits
 * {@link NetworkDispatcherTask} for loading from network.
 */
public class CacheDispatcherTask<T> extends LoadTask<T> {
	private final LoadingListener<T> listener;
	
	private final MemoryCache<byte[]> memoryCache;
	private final DiskCache diskCache;
	
	public CacheDispatcherTask(Request<T> request, LoaderOptions options, LoaderEngine engine, Task.Type runType) {
		super(request, options, engine, runType);
		
		
		this.memoryCache = configuration.memoryCache;
		this.diskCache = getDiskCache();
		this.listener = request.getListener();
	}

	@Override
	public void run() {
		// A true return means the wait for resume was interrupted, so the task ends without firing
		// any event.
		if (waitIfPaused()) return;
		if (delayIfNeed()) return;

		fireStartEvent();
		
		if (lock.isLocked()) {
		}

		// The cancel check comes after the lock is taken, so a request cancelled while another
		// task held this URI is still caught. That early return lies outside the try, so it must
		// unlock by itself.
		lock.lock();
		if (request.isCanceled()) {
			request.log("cache-task-cancle");
			fireCancelEvent();
			lock.unlock();
			return;
		}

		try {
			byte[] data = memoryCache.get(request.getMemoryCacheKey());
			// A null parse result counts as a miss, so cached memory bytes that fail to parse fall
			// through to the disk cache.
			T result = request.parse(data);

			if (result != null) {
				request.log("cache-task-memory-hit");
				fireCompleteEvent(result);
				return;
			}

			request.log("cache-task-memory-miss");
			// Thread.interrupted clears the flag, so the thrown TaskCancelledException reaches the
			// catch once, and fireCancelEvent's own check then sees false and still posts the
			// event.
			checkTaskInterrupted();

			File cachedFile = diskCache.get(uri);
			result = request.parse(FileUtils.toByteArray2(cachedFile));

			if (result != null) {
				request.log("cache-task-disk-hit");
				fireCompleteEvent(result);
				return;
			}
			
			request.log("cache-task-disk-miss");
			checkTaskInterrupted();
			
			// Sync loading keeps the network stage on a SYNC task; otherwise it is queued as
			// ASYNC_NETWORK.
			Task.Type runType = options.isSyncLoading() ? Task.Type.SYNC : Task.Type.ASYNC_NETWORK;
			NetworkDispatcherTask<T> task = new NetworkDispatcherTask<T>(request, options, engine, runType);
			engine.submit(task);
		} catch (LoadAndDisplayImageTask.TaskCancelledException e) {
			fireCancelEvent();
		} catch (IOException e) {
			fireFailEvent(FailReason.FailType.IO_ERROR, e);
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Sleeps only when the delay is positive. An interrupt during the sleep returns true, which
	 * ends run before the start event.
	 */
	private boolean delayIfNeed() {
		if (options.shouldDelayBeforeLoading()) {
			try {
				Thread.sleep(options.getDelayBeforeLoading());
			} catch (InterruptedException e) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Posts onLoadingStarted as an ASYNC_UI task through the engine rather than calling the
	 * listener on this thread.
	 */
	private void fireStartEvent() {
		engine.submit(new Task(Task.Type.ASYNC_UI) {
			@Override
			public void run() {
				listener.onLoadingStarted(uri);
			}
		});
	}
	
	public String getLoadingUri() {
		return uri;
	}
}
