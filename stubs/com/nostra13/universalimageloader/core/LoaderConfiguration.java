// Stand-in for the project's fork of universal-image-loader's configuration: the memory cache,
// the named disk caches under the app's cache folder and the downloaders.
package com.nostra13.universalimageloader.core;

import android.content.Context;

import com.android.inputmethod.online.RequestManager;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodePrefixAndSuffixFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public final class LoaderConfiguration {
	final MemoryCache<byte[]> memoryCache = new MemoryCache<byte[]>(64);
	/** Reads http and file URIs; the app's server setting applies to the http ones. */
	final ImageDownloader downloader = new ImageDownloader() {
		@Override
		public InputStream getStream(String imageUri, Object extra) throws IOException {
			URLConnection connection = new URL(RequestManager.serverUrl(imageUri)).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(20000);
			return connection.getInputStream();
		}
	};
	/** Only local files load while the network is denied. */
	final ImageDownloader networkDeniedDownloader = new ImageDownloader() {
		@Override
		public InputStream getStream(String imageUri, Object extra) throws IOException {
			return imageUri.startsWith("file:") ? downloader.getStream(imageUri, extra) : null;
		}
	};
	final ImageDownloader slowNetworkDownloader = downloader;

	private final File cacheDir;
	private final Map<String, DiskCache> diskCaches = new HashMap<String, DiskCache>();

	public LoaderConfiguration(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
	}

	/** @return the disk cache of that name, in its own folder */
	synchronized DiskCache getDiskCache(String name) {
		DiskCache cache = diskCaches.get(name);
		if (cache == null) {
			cache = new DiskCache(new File(cacheDir, name), new HashCodePrefixAndSuffixFileNameGenerator("img", "cache"));
			diskCaches.put(name, cache);
		}
		return cache;
	}
}
