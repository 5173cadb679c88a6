/*
 * Manages the wallpaper folder on external storage and picking a photo for a wallpaper.
 * selectPhotoSource offers gallery or camera and starts the matching activity for a result. The
 * caller's onActivityResult handles the two request codes: for a gallery pick it turns the
 * returned Uri into a file path with getRealPathFromURI, and for a camera shot it reads the fixed
 * file getCameraSaveFile().
 */
package com.android.inputmethod.latin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.jallalix.inputmethod.R;

import java.io.File;

/**
 * Where wallpaper images are kept, and the picking of a photo for a wallpaper: request 1001
 * returns a gallery image Uri, request 1003 a camera photo in getCameraSaveFile().
 */
public class WallpaperSettingUtils {
    public static final int REQUEST_GALLERY = 1001;
    public static final int REQUEST_CAMERA = 1003;

    /** The wallpaper directory, ending with a separator; made if missing. */
    public static String getTempSaveDir() {
        // mkdirs creates any missing parent folders and does nothing if the folder exists; the
        // trailing separator lets callers append a file name directly.
        File dir = new File(Environment.getExternalStorageDirectory(), "jallalix/wallpaper");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static File getCameraSaveFile() {
        // A fixed name, so each camera shot overwrites the previous one.
        return new File(getTempSaveDir() + "camera.jpg");
    }

    /** The file path of a picked image, or null if it has none. */
    public static String getRealPathFromURI(Context context, Uri uri) {
        // A file Uri already carries the path, and any other Uri is looked up in the media store's
        // DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[] { MediaStore.Images.Media.DATA }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Takes the first row's path; a missing row, a null cursor or any exception during
                // the query all end in null.
                return cursor.getString(0);
            }
        } catch (Exception e) {
        } finally {
            // The cursor is closed on every path, including the early return.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static void selectPhotoSource(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setItems(new CharSequence[] { activity.getString(R.string.wallpaper_from_gallery),
                        activity.getString(R.string.wallpaper_from_camera) },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Item 0 is the gallery and any other item is the camera, in the
                                // order of the two labels above.
                                if (which == 0) {
                                    Intent intent = new Intent(Intent.ACTION_PICK,
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    activity.startActivityForResult(intent, REQUEST_GALLERY);
                                } else {
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // EXTRA_OUTPUT makes the camera write the photo to the fixed
                                    // file, so the result is read from getCameraSaveFile() and not
                                    // from the returned intent.
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCameraSaveFile()));
                                    activity.startActivityForResult(intent, REQUEST_CAMERA);
                                }
                            }
                        }).show();
    }
}
