package com.nostra13.universalimageloader.core;

import android.os.Handler;

/**
 * Contains options set for loading data from particular URI
 */
public final class LoaderOptions {
	// General options
	private final boolean cacheInMemory;
	private final boolean cacheOnDisk;

	// Cache customize
	private final String diskCacheName;
	private final int delayBeforeLoading;

	private final Object extraForDownloader;

	private final boolean considerExifParams;

	private final Handler handler;
	
	private final boolean isSyncLoading;
	
	/**
	 * Values are copied, so later changes to the Builder do not affect a built instance.
	 */
	private LoaderOptions(Builder builder) {
		this.cacheInMemory = builder.cacheInMemory;
		this.cacheOnDisk = builder.cacheOnDisk;
		this.delayBeforeLoading = builder.delayBeforeLoading;
		this.considerExifParams = builder.considerExifParams;
		this.extraForDownloader = builder.extraForDownloader;
		this.diskCacheName = builder.diskCacheName;
		this.handler = builder.handler;
		this.isSyncLoading = builder.isSyncLoading;
	}

	public boolean shouldDelayBeforeLoading() {
		// Zero or negative means no sleep; 500 sleeps 500 ms before loading starts.
		return delayBeforeLoading > 0;
	}

	public boolean isCacheInMemory() {
		return cacheInMemory;
	}

	public boolean isCacheOnDisk() {
		return cacheOnDisk;
	}

	public String getDiskCacheName() {
		return diskCacheName;
	}
	
	public int getDelayBeforeLoading() {
		return delayBeforeLoading;
	}

	public boolean isConsiderExifParams() {
		return considerExifParams;
	}

	public Object getExtraForDownloader() {
		return extraForDownloader;
	}

	public Handler getHandler() {
		return handler;
	}
	
	public boolean isSyncLoading() {
		return isSyncLoading;
	}

	/**
	 * Uses all defaults: no memory or disk caching, no delay, the "DEFAULT" disk cache and async
	 * loading.
	 */
	public static LoaderOptions createSimple() {
		return new Builder().build();
	}

	/** Builder for {@link LoaderOptions} */
	public static class Builder {
		private boolean cacheInMemory = false;
		private boolean cacheOnDisk = false;
		/**
		 * Name passed to configuration.getDiskCache when none is set.
		 */
		private String diskCacheName = "DEFAULT";

		/**
		 * Milliseconds; 0 or less turns off the delay.
		 */
		private int delayBeforeLoading = 0;

		private boolean considerExifParams = false;
		private Object extraForDownloader = null;
		private Handler handler = null;
		private boolean isSyncLoading = false;
		
		public Builder diskCacheName(String diskCacheName) {
			this.diskCacheName = diskCacheName;
			return this;
		}
		
		/**
		 * Same as cacheInMemory(true).
		 */
		@Deprecated
		public Builder cacheInMemory() {
			this.cacheInMemory = true;
			return this;
		}
		
		/** Sets whether loaded data will be cached in memory */
		public Builder cacheInMemory(boolean cacheInMemory) {
			this.cacheInMemory = cacheInMemory;
			return this;
		}

		@Deprecated
		public Builder cacheOnDisc() {
			return cacheOnDisk(true);
		}
		
		/**
		 * Sets whether loaded data will be cache on disk.
		 * 
		 * @deprecated Use {@link #cacheOnDisk(boolean)} instead
		 */
		@Deprecated
		public Builder cacheOnDisc(boolean cacheOnDisk) {
			cacheOnDisk(cacheOnDisk);
			return this;
		}

		public Builder cacheOnDisk(boolean cacheOnDisk) {
			this.cacheOnDisk = cacheOnDisk;
			return this;
		}

		public Builder delayBeforeLoading(int delayInMillis) {
			this.delayBeforeLoading = delayInMillis;
			return this;
		}

		/**
		 * Sets auxiliary object which will be passed to the downloader's getStream(String, Object)
		 * during download.
		 */
		public Builder extraForDownloader(Object extraForDownloader) {
			this.extraForDownloader = extraForDownloader;
			return this;
		}

		/**
		 * Sets whether exif parameters of image (rotation, flip, etc.) have to be considered or not<br />
		 * Default value - <b>false</b>
		 */
		public Builder considerExifParams(boolean considerExifParams) {
			this.considerExifParams = considerExifParams;
			return this;
		}
		
		/**
		 * Package-private, so only this package can turn on sync loading. Turning it on also makes
		 * defineHandler return null.
		 */
		Builder syncLoading(boolean isSyncLoading) {
			this.isSyncLoading = isSyncLoading;
			return this;
		}

		public Builder handler(Handler handler) {
			this.handler = handler;
			return this;
		}

		/** Sets all options equal to incoming options */
		public Builder cloneFrom(LoaderOptions options) {
			cacheInMemory = options.cacheInMemory;
			cacheOnDisk = options.cacheOnDisk;
			delayBeforeLoading = options.delayBeforeLoading;
			considerExifParams = options.considerExifParams;
			extraForDownloader = options.extraForDownloader;
			handler = options.handler;
			diskCacheName = options.diskCacheName;
			isSyncLoading = options.isSyncLoading;
			return this;
		}

		/** Builds configured {@link LoaderOptions} object */
		public LoaderOptions build() {
			return new LoaderOptions(this);
		}
	}

}
