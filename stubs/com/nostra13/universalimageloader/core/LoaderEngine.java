// Stand-in for the project's fork of universal-image-loader's engine: runs each Task as its type
// says (inline, on the main thread, or on the worker pools) and hands out one lock per URI.
package com.nostra13.universalimageloader.core;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

class LoaderEngine {
	final LoaderConfiguration configuration;

	private final ExecutorService cacheExecutor = Executors.newSingleThreadExecutor();
	private final ExecutorService networkExecutor = Executors.newFixedThreadPool(3);
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private final Map<String, ReentrantLock> uriLocks = new WeakHashMap<String, ReentrantLock>();
	private final AtomicBoolean paused = new AtomicBoolean(false);
	private final Object pauseLock = new Object();

	LoaderEngine(LoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	void submit(Task task) {
		switch (task.runType) {
		case SYNC:
			task.run();
			break;
		case ASYNC_UI:
			uiHandler.post(task);
			break;
		case ASYNC_NETWORK:
			networkExecutor.execute(task);
			break;
		default:
			cacheExecutor.execute(task);
			break;
		}
	}

	synchronized ReentrantLock getLockForUri(String uri) {
		ReentrantLock lock = uriLocks.get(uri);
		if (lock == null) {
			lock = new ReentrantLock();
			uriLocks.put(uri, lock);
		}
		return lock;
	}

	AtomicBoolean getPause() {
		return paused;
	}

	Object getPauseLock() {
		return pauseLock;
	}

	/** Nothing in the app denies the network or marks it slow. */
	boolean isNetworkDenied() {
		return false;
	}

	boolean isSlowNetwork() {
		return false;
	}

	void stop() {
		cacheExecutor.shutdownNow();
		networkExecutor.shutdownNow();
	}
}
