/*
 * Runs the second stage of a load. It streams the URI through one of three downloaders chosen from
 * the engine's network state, parses the bytes and reports completion or failure. On success, and
 * when memory or disk caching is on, it hands the raw bytes to a StoreDispatcherTask. Progress
 * comes through the IoUtils copy callback. Here cancellation is checked before the per-URI lock is
 * taken, and finally both unlocks and closes the stream.
 */
package com.nostra13.universalimageloader.core;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.LoadingProgressListener;
import com.nostra13.universalimageloader.core.request.Request;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads data from network and submits {@link StoreDispatcherTask} for caching the loaded data.
 */
public class NetworkDispatcherTask<T> extends LoadTask<T> implements IoUtils.CopyListener {
	private final ImageDownloader downloader;
	private final ImageDownloader networkDeniedDownloader;
	private final ImageDownloader slowNetworkDownloader;
	
	private final LoadingProgressListener progressListener;
	private final boolean syncLoading;

	public NetworkDispatcherTask(Request<T> request, LoaderOptions options, LoaderEngine engine, Task.Type runType) {
		super(request, options, engine, runType);
		
		this.downloader = configuration.downloader;
		this.networkDeniedDownloader = configuration.networkDeniedDownloader;
		this.slowNetworkDownloader = configuration.slowNetworkDownloader;
		this.progressListener = request.getProgressListener();
		this.syncLoading = options.isSyncLoading();
	}

	@Override
	public void run() {
		if (waitIfPaused()) return;
		if (lock.isLocked()) { }

		if (request.isCanceled()) {
			request.log("network-task-cancel");
			fireCancelEvent();
			return;
		}
		
		lock.lock();

		InputStream is = null;
		try {
			is = getDownloader().getStream(uri, options.getExtraForDownloader());
			// A null stream is reported as NETWORK_DENIED; the return still runs finally, which
			// releases the lock.
			if (is == null) {
				request.log("network-task-net-denied");
				fireFailEvent(FailReason.FailType.NETWORK_DENIED, null);
				return;
			}
			
			// Passing this makes copyStream call onBytesCopied as bytes arrive.
			byte[] data = IoUtils.copyStream(is, this);

			T result = request.parse(data);
			if (result != null) {
				request.log("network-task-network-hit");
				fireCompleteEvent(result);
				
				// The store task gets the unparsed bytes, so the caches hold what the cache stage
				// will parse again on a later load.
				if (data != null && (options.isCacheInMemory() || options.isCacheOnDisk())) {
					StoreDispatcherTask<T> storeTask = new StoreDispatcherTask<T>(request, options, engine, data, Task.Type.ASYNC_STORE);
					engine.submit(storeTask);
				}
			} else {
				request.log("network-task-network-miss");
				fireFailEvent(FailReason.FailType.IO_ERROR, null);
			}
		} catch (IOException e) {
			fireFailEvent(FailReason.FailType.IO_ERROR, e);
		} finally {
			lock.unlock();
			IoUtils.closeSilently(is);
		}
	}

	@Override
	public boolean onBytesCopied(int current, int total) {
		// In sync loading the copy gets true with no progress events; otherwise it gets the result
		// of fireProgressEvent, which is false once the thread is interrupted.
		return syncLoading || fireProgressEvent(current, total);
	}

	private boolean fireProgressEvent(final int current, final int total) {
		// Thread.interrupted clears the flag, so one interrupt yields false only once.
		if (isTaskInterrupted()) return false;
		if (progressListener != null) {
			Task task = new Task(Task.Type.ASYNC_UI) {
				@Override
				public void run() {
					progressListener.onProgressUpdate(uri, current, total);
				}
			};
			
			engine.submit(task);
		}
		return true;
	}

	/**
	 * Network-denied wins over slow network: if the engine reports both, networkDeniedDownloader
	 * is used.
	 */
	private ImageDownloader getDownloader() {
		ImageDownloader currentDownloader;
		if (engine.isNetworkDenied()) {
			currentDownloader = networkDeniedDownloader;
		} else if (engine.isSlowNetwork()) {
			currentDownloader = slowNetworkDownloader;
		} else {
			currentDownloader = downloader;
		}
		return currentDownloader;
	}
}
