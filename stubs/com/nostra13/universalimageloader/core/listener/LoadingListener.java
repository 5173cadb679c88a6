// Stand-in for the project's fork of universal-image-loader's loading listener.
package com.nostra13.universalimageloader.core.listener;

import com.nostra13.universalimageloader.core.assist.FailReason;

/** Events of one load, on the UI thread unless loading is sync. */
public interface LoadingListener<T> {
	void onLoadingStarted(String uri);

	void onLoadingComplete(String uri, T result);

	void onLoadingCancelled(String uri);

	void onLoadingFailed(String uri, FailReason failReason);
}
