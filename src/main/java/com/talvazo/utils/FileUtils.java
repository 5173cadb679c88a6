/*
 * Writes and reads whole text files by name, always as UTF-8, so a read returns exactly what the
 * last write stored. Both methods release their stream through the shared close helper.
 */
package com.talvazo.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Text files kept in the app's private files folder.
 */
public class FileUtils {
    public static void writeStringToFileCache(Context context, String fileName, String content) {
        FileOutputStream os = null;
        try {
            // MODE_PRIVATE truncates an existing file, so each write replaces the whole content.
            os = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            os.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(os);
        }
    }

    /** Returns null when the file is missing or unreadable. */
    public static String readStringFromFileCache(Context context, String fileName) {
        FileInputStream is = null;
        try {
            is = context.openFileInput(fileName);
            return readString(is);
        } catch (IOException e) {
            // Any IOException, a missing file included, gives null.
            return null;
        } finally {
            close(is);
        }
    }

    /** Reads the rest of the stream as UTF-8 text; the caller closes it. */
    public static String readString(InputStream is) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        // read returns -1 only at end of stream. count may be below the buffer size, so only that
        // many bytes are copied.
        while ((count = is.read(buffer)) != -1) {
            os.write(buffer, 0, count);
        }
        // Decoding once at the end keeps intact a multi-byte character that is split across two
        // reads.
        return os.toString("UTF-8");
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
