// Stand-in for the project's fork of universal-image-loader: one load of a URI, parsed into a T.
package com.nostra13.universalimageloader.core.request;

import android.util.Log;

import com.nostra13.universalimageloader.core.listener.LoadingListener;
import com.nostra13.universalimageloader.core.listener.LoadingProgressListener;

public abstract class Request<T> {
	private final String uri;
	private final LoadingListener<T> listener;
	private final LoadingProgressListener progressListener;

	public Request(String uri, LoadingListener<T> listener, LoadingProgressListener progressListener) {
		this.uri = uri;
		this.listener = listener;
		this.progressListener = progressListener;
	}

	public String getUri() {
		return uri;
	}

	public String getMemoryCacheKey() {
		return uri;
	}

	public LoadingListener<T> getListener() {
		return listener;
	}

	/** @return the progress listener, or null */
	public LoadingProgressListener getProgressListener() {
		return progressListener;
	}

	public abstract boolean isCanceled();

	/** @return the result, or null when data is null or cannot be parsed */
	public abstract T parse(byte[] data);

	public void log(String message) {
		Log.d("ImageLoader", message + " " + uri);
	}
}
