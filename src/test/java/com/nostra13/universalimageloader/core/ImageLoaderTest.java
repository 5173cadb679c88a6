package com.nostra13.universalimageloader.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private Bitmap load(String uri) throws Exception {
        ImageView view = new ImageView(app);
        ImageLoader.getInstance().displayImage(uri, view);
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(uri, view.getDrawable());
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void urlLoadsIntoImageViewThenFromMemoryAndDiskCache() throws Exception {
        File png = new File(app.getFilesDir(), "preview.png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        String uri = png.toURI().toString();
        ImageLoader.getInstance().init(new LoaderConfiguration(app));

        assertEquals(30, load(uri).getWidth());
        // The store task saved the bytes on disk, then in memory.
        File stored = new File(app.getCacheDir(), "images/DEFAULT/img_" + uri.hashCode() + ".cache");
        for (int i = 0; i < 100 && !stored.exists(); i++) {
            Thread.sleep(20);
        }
        png.delete();
        File aside = new File(app.getCacheDir(), "aside");
        stored.renameTo(aside);
        assertEquals(20, load(uri).getHeight());
        aside.renameTo(stored);
        ImageLoader.getInstance().clearMemoryCache();
        assertEquals(20, load(uri).getHeight());
        ImageLoader.getInstance().destroy();
    }
}
