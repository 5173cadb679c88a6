package com.nostra13.universalimageloader.core;

import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.request.Request;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Presents runnable task for {@linkplain LoaderEngine processing} of a {@link Request}.
 * Defines common fields and common operations for all processing tasks.
 */
public abstract class LoadTask<T> extends Task implements Runnable {
	protected final LoaderEngine engine;
	protected final LoaderConfiguration configuration;
	protected final LoaderOptions options;

	protected final Request<T> request;

	protected final String uri;

	protected final Handler handler;

	protected final ReentrantLock lock;

	/**
	 * Every task type takes its lock from the engine by URI, so cache, network and store tasks for
	 * one URI contend on the same lock.
	 */
	public LoadTask(Request<T> request, LoaderOptions options, LoaderEngine engine, Task.Type runType) {
		super(runType);

		this.engine = engine;
		this.options = options;

		this.request = request;
		this.handler = defineHandler(this.options);
		
		this.configuration = engine.configuration;
		this.uri = request.getUri();
		this.lock = engine.getLockForUri(uri);
	}
	
	protected DiskCache getDiskCache() {
		String diskCacheName = options.getDiskCacheName();
		request.log("get-disk-cache >> " + diskCacheName);
		
		return configuration.getDiskCache(diskCacheName);
	}

	protected void checkTaskInterrupted() throws LoadAndDisplayImageTask.TaskCancelledException {
		if (isTaskInterrupted()) {
			throw new LoadAndDisplayImageTask.TaskCancelledException();
		}
	}

	/**
	 * Thread.interrupted() clears the flag, so a second call returns false unless the thread is
	 * interrupted again.
	 */
	protected boolean isTaskInterrupted() {
		return Thread.interrupted();
	}

	/** @param data Loaded result passed to the listener. */
	protected void fireCompleteEvent(final T data) {
		// Interrupted tasks send no completion event, and the interrupt flag is used up by this
		// check.
		if (isTaskInterrupted()) return;

		// With sync loading the listener runs as a SYNC task rather than as ASYNC_UI.
		Task.Type taskType = options.isSyncLoading() ? Task.Type.SYNC : Task.Type.ASYNC_UI;
		Task task = new Task(taskType) {
			@Override
			public void run() {
				request.getListener().onLoadingComplete(uri, data);
			}
		};
		engine.submit(task);
	}

	protected void fireCancelEvent() {
		if (isTaskInterrupted()) return;
		
		Task task = new Task(Task.Type.ASYNC_UI) {
			@Override
			public void run() {
				request.getListener().onLoadingCancelled(uri);
			}
		};
		engine.submit(task);
	}

	protected void fireFailEvent(final FailReason.FailType failType, final Throwable failCause) {
		if (isTaskInterrupted()) return;
		
		Task task = new Task(Task.Type.ASYNC_UI) {
			@Override
			public void run() {
				request.getListener().onLoadingFailed(uri, new FailReason(failType, failCause));
			}
		};
		engine.submit(task);
	}

	/**
	 * Returns {@link Handler} which is used for posting events to UI thread.
	 * <p/>
	 * <b>Note:</b> If {@link LoaderOptions.Builder#syncLoading(boolean)} is set to <b>true</b> then
	 * this method always return <b>null</b>.
	 *
	 * @return The Handler from options, a main-thread Handler if called on the main thread, or <b>null</b>
	 */
	protected static Handler defineHandler(LoaderOptions options) {
		// Sync loading always gives null. Otherwise a missing handler is created only when this
		// runs on the main thread; on other threads it stays null.
		Handler handler = options.getHandler();
		if (options.isSyncLoading()) {
			handler = null;
		} else if (handler == null && Looper.myLooper() == Looper.getMainLooper()) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	/**
	 * @return <b>true</b> - if task should be interrupted; <b>false</b> - otherwise
	 */
	protected boolean waitIfPaused() {
		AtomicBoolean pause = engine.getPause();
		if (pause.get()) {
			// The second check under the lock avoids waiting when pause was cleared between the
			// first check and entering the block. There is only one wait: any wakeup resumes the
			// task without checking pause again.
			synchronized (engine.getPauseLock()) {
				if (pause.get()) {
					try {
						engine.getPauseLock().wait();
					} catch (InterruptedException e) {
						// An interrupt during the pause means the caller should stop the task.
						return true;
					}
				}
			}
		}
		return false;
	}
}
