// Stand-in for the project's fork of universal-image-loader's FileUtils.
package com.nostra13.universalimageloader.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class FileUtils {
	/** @return the file's bytes, or null for a null or missing file */
	public static byte[] toByteArray2(File file) throws IOException {
		if (file == null || !file.exists()) return null;
		FileInputStream is = new FileInputStream(file);
		try {
			return IoUtils.copyStream(is, null);
		} finally {
			IoUtils.closeSilently(is);
		}
	}
}
