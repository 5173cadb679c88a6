// Stand-in for the project's fork of universal-image-loader's progress listener.
package com.nostra13.universalimageloader.core.listener;

public interface LoadingProgressListener {
	void onProgressUpdate(String uri, int current, int total);
}
