/*
 * Static helpers that decode, tint, scale, snapshot and save bitmaps. They share no state, so they
 * can be called in any order.
 */
package com.talvazo.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /** Returns null for resource id 0 or an undecodable resource. */
    public static Bitmap decodeBitmapFromResource(Resources res, int resId) {
        if (resId == 0) {
            return null;
        }
        return BitmapFactory.decodeResource(res, resId);
    }

    /** The resource's picture with every opaque pixel painted in color. */
    public static Bitmap setBitmapColor(Resources res, int resId, int color) {
        Bitmap src = BitmapFactory.decodeResource(res, resId);
        // ARGB_8888 keeps an alpha channel, so pixels that are transparent in src stay transparent
        // in the result.
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // SRC_IN takes the colour from color and multiplies its alpha by each source pixel's
        // alpha: with an opaque color, a pixel of alpha 128 becomes color at alpha 128.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(src, 0, 0, paint);
        return result;
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, float scaleX, float scaleY) {
        Matrix matrix = new Matrix();
        // postScale on a fresh matrix is a plain scale about the origin: scaleX 0.5 on a bitmap
        // 200 pixels wide gives a width of 100.
        matrix.postScale(scaleX, scaleY);
        // The last argument turns on filtering, which smooths the scaled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Draws the laid-out view into a bitmap of its size. */
    public static Bitmap convertViewToBitmap(View view) {
        // The view must already be laid out, because before layout its width and height are 0 and
        // createBitmap throws for a zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Saves as JPEG under the app's files folder, where the theme lists read it. */
    public static void saveBitmap(Context context, Bitmap bitmap, String fileName) {
        FileOutputStream os = null;
        try {
            // MODE_PRIVATE replaces any file of the same name and keeps it readable by this app
            // only.
            os = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            // Quality is 90 of 100. JPEG stores no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            // A failed open or write is only logged, and the caller gets no sign of it.
            e.printStackTrace();
        } finally {
            // os stays null when openFileOutput itself failed, so there is nothing to close.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
