// Stand-in for the project's fork of universal-image-loader's ImageLoader: the process-wide
// entry point. displayImage runs the fork's tasks: cache, then network, then store.
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.LoadingListener;
import com.nostra13.universalimageloader.core.request.Request;

import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoader {
	private static volatile ImageLoader instance;

	private LoaderEngine engine;
	private final LoaderOptions displayOptions = new LoaderOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	/** The URI each view shows last; an older load for the view is cancelled. */
	private final Map<ImageView, String> viewUris = new WeakHashMap<ImageView, String>();

	public static ImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) instance = new ImageLoader();
			}
		}
		return instance;
	}

	public synchronized void init(LoaderConfiguration configuration) {
		if (engine == null) engine = new LoaderEngine(configuration);
	}

	public boolean isInited() {
		return engine != null;
	}

	/** Loads the image of the URI into the view; the view keeps what it shows until then. */
	public void displayImage(final String uri, final ImageView imageView) {
		if (engine == null) throw new IllegalStateException("ImageLoader must be init with configuration before using");
		synchronized (viewUris) {
			viewUris.put(imageView, uri);
		}
		LoadingListener<Bitmap> listener = new LoadingListener<Bitmap>() {
			@Override
			public void onLoadingStarted(String uri) {
			}

			@Override
			public void onLoadingComplete(String uri, Bitmap result) {
				if (!isCanceled(uri, imageView)) imageView.setImageBitmap(result);
			}

			@Override
			public void onLoadingCancelled(String uri) {
			}

			@Override
			public void onLoadingFailed(String uri, FailReason failReason) {
			}
		};
		Request<Bitmap> request = new Request<Bitmap>(uri, listener, null) {
			@Override
			public boolean isCanceled() {
				return ImageLoader.this.isCanceled(uri, imageView);
			}

			@Override
			public Bitmap parse(byte[] data) {
				return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		};
		engine.submit(new CacheDispatcherTask<Bitmap>(request, displayOptions, engine, Task.Type.ASYNC_CACHE));
	}

	private boolean isCanceled(String uri, ImageView imageView) {
		synchronized (viewUris) {
			return !uri.equals(viewUris.get(imageView));
		}
	}

	public void clearMemoryCache() {
		engine.configuration.memoryCache.clear();
	}

	/** Stops the engine; init must be called again before the next load. */
	public synchronized void destroy() {
		if (engine != null) engine.stop();
		engine = null;
	}
}
