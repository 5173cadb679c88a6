package com.nostra13.universalimageloader.core;

/**
 * Presents runnable Task for {@linkplain LoaderEngine processing}.
 * Defines the {@linkplain Type type} of its running.
 */
public abstract class Task implements Runnable {
	/**
	 * Tells the engine how to run the task; listener callbacks use ASYNC_UI unless loading is
	 * sync.
	 */
	enum Type {
		SYNC,
		ASYNC_CACHE,
		ASYNC_NETWORK,
		ASYNC_STORE,
		ASYNC_UI
	}

	protected final Type runType;

	public Task(Type runType) {
		this.runType = runType;
	}
}
