// Stand-in for the project's fork of universal-image-loader: only the cancel exception of its
// LoadAndDisplayImageTask, which the dispatcher tasks throw and catch.
package com.nostra13.universalimageloader.core;

final class LoadAndDisplayImageTask {
	static class TaskCancelledException extends Exception {
	}
}
