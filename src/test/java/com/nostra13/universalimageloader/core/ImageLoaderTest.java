package com.nostra13.universalimageloader.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.android.inputmethod.online.RequestManager;
import com.jallalix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private Bitmap load(String uri) throws Exception {
        ImageView view = new ImageView(app);
        ImageLoader.getInstance().displayImage(uri, view);
        for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(uri, view.getDrawable());
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void urlLoadsIntoImageViewThenFromMemoryAndDiskCache() throws Exception {
        StubServer server = new StubServer(0).start();
        System.setProperty(RequestManager.SERVER_PROPERTY, "127.0.0.1:" + server.port());
        String uri = "http://203.0.113.23/kaka/preview/3366CC.png";
        ImageLoader.getInstance().init(new LoaderConfiguration(app));
        try {
            assertEquals(64, load(uri).getWidth());
        } finally {
            server.stop();
        }
        // The store task saved the bytes on disk, then in memory; with the server gone they serve.
        File stored = new File(app.getCacheDir(), "images/DEFAULT/img_" + uri.hashCode() + ".cache");
        for (int i = 0; i < 100 && !stored.exists(); i++) {
            Thread.sleep(20);
        }
        File aside = new File(app.getCacheDir(), "aside");
        stored.renameTo(aside);
        assertEquals(64, load(uri).getHeight());
        aside.renameTo(stored);
        ImageLoader.getInstance().clearMemoryCache();
        assertEquals(64, load(uri).getHeight());
        ImageLoader.getInstance().destroy();
    }
}
