/*
 * Lets the user save a keyboard-shaped cut of a picture. onCreate decodes the source, shrunk
 * toward the screen width, and shows it in a preview as tall as the strip plus the keys; the save
 * button then works out a centred crop in onClick, writes three JPEG files and finishes with their
 * paths. mBitmap is set once in onCreate and only read afterwards, and a failed decode finishes
 * the activity before any button is wired, so onClick never sees a null bitmap.
 */
package com.talvazo.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.inputmethod.latin.utils.ResourceUtils;
import com.jallalix.inputmethod.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at "image-path" to the keyboard's shape (suggestion strip over the keys),
 * centred, as the preview shows it. Saves it whole at "save-path", its strip part at
 * "save-path_top" and its keys part at "save-path_down", and returns those paths as "path",
 * "path_top" and "path_down". Cancel, or a picture that can't be read, returns RESULT_CANCELED.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {
    private Bitmap mBitmap;
    private int mStripHeight;
    private int mKeysHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        Resources res = getResources();
        mStripHeight = res.getDimensionPixelSize(R.dimen.suggestions_strip_height);
        mKeysHeight = ResourceUtils.getDefaultKeyboardHeight(res, this);
        mBitmap = decode(getIntent().getStringExtra("image-path"), res.getDisplayMetrics().widthPixels);
        if (mBitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ImageView preview = findViewById(R.id.crop_preview);
        preview.getLayoutParams().height = mStripHeight + mKeysHeight;
        preview.setImageBitmap(mBitmap);
        findViewById(R.id.crop_save).setOnClickListener(this);
        findViewById(R.id.crop_cancel).setOnClickListener(this);
    }

    private static Bitmap decode(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's size, so a large photo is never loaded whole
        // just to measure it.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        // The picture shrinks by the whole-number ratio to the screen width, at least 1: a 4000 px
        // wide photo on a 1080 px screen gives 3. An unreadable file reports a width of -1, so the
        // factor is 1 and the second decode returns null.
        options.inSampleSize = Math.max(1, options.outWidth / width);
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.crop_cancel) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The largest centred part of the picture with the keyboard's shape.
        int totalHeight = mStripHeight + mKeysHeight;
        int width = mBitmap.getWidth();
        // This is the height that keeps the keyboard's shape at full bitmap width: a 1000 x 2000
        // bitmap with a 150 + 750 px keyboard on a 1080 px screen gives 1000 * 900 / 1080 = 833,
        // cut (2000 - 833) / 2 = 583 px from the top.
        int height = width * totalHeight / getResources().getDisplayMetrics().widthPixels;
        if (height > mBitmap.getHeight()) {
            height = mBitmap.getHeight();
            // When the bitmap is too short, the height is fixed instead: 3000 x 1000 gives width
            // 1000 * 1080 / 900 = 1200, centred 900 px from the left.
            width = height * getResources().getDisplayMetrics().widthPixels / totalHeight;
        }
        Bitmap whole = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - width) / 2,
                (mBitmap.getHeight() - height) / 2, width, height);
        // The crop splits by the strip's share of the keyboard, with at least 1 row so the strip
        // bitmap is never empty: 833 * 150 / 900 = 138 rows go on top and 695 below.
        int topHeight = Math.max(1, whole.getHeight() * mStripHeight / totalHeight);
        Intent intent = getIntent();
        Intent data = new Intent();
        // The saves run in order, and && stops at the first one that fails, which then cancels the
        // whole result.
        if (save(whole, intent.getStringExtra("save-path"))
                && save(Bitmap.createBitmap(whole, 0, 0, whole.getWidth(), topHeight), intent.getStringExtra("save-path_top"))
                && save(Bitmap.createBitmap(whole, 0, topHeight, whole.getWidth(), whole.getHeight() - topHeight),
                        intent.getStringExtra("save-path_down"))) {
            data.putExtra("path", intent.getStringExtra("save-path"));
            data.putExtra("path_top", intent.getStringExtra("save-path_top"));
            data.putExtra("path_down", intent.getStringExtra("save-path_down"));
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static boolean save(Bitmap bitmap, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The picture is written as JPEG at quality 90, compress's own result reports whether
            // writing succeeded, and the stream is closed either way.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
