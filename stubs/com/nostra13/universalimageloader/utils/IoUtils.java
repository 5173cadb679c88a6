// Stand-in for the project's fork of universal-image-loader's IoUtils.
package com.nostra13.universalimageloader.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class IoUtils {
	private static final int BUFFER_SIZE = 32 * 1024;

	/**
	 * Reads the whole stream, telling the listener after each chunk.
	 *
	 * @return the bytes, or null when the listener stops the copy by returning false
	 */
	public static byte[] copyStream(InputStream is, CopyListener listener) throws IOException {
		int total = is.available();
		ByteArrayOutputStream os = new ByteArrayOutputStream(Math.max(total, BUFFER_SIZE));
		byte[] buffer = new byte[BUFFER_SIZE];
		int count;
		while ((count = is.read(buffer)) != -1) {
			os.write(buffer, 0, count);
			if (listener != null && !listener.onBytesCopied(os.size(), Math.max(total, os.size()))) return null;
		}
		return os.toByteArray();
	}

	public static void closeSilently(Closeable closeable) {
		if (closeable == null) return;
		try {
			closeable.close();
		} catch (IOException ignored) {
		}
	}

	public interface CopyListener {
		/** @return false to stop copying */
		boolean onBytesCopied(int current, int total);
	}
}
