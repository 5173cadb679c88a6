// Stand-in for universal-image-loader's ImageDownloader (the project's fork is not served).
package com.nostra13.universalimageloader.core.download;

import java.io.IOException;
import java.io.InputStream;

/** Opens the stream of a URI; null means the download is not allowed. */
public interface ImageDownloader {
	/**
	 * The library's interface also nests a Scheme enum, absent here.
	 */
	InputStream getStream(String imageUri, Object extra) throws IOException;
}
