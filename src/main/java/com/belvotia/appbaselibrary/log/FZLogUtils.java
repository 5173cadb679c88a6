/*
 * Passes debug messages straight to Android's Log.d with the given tag.
 */
package com.belvotia.appbaselibrary.log;

import android.util.Log;

/**
 * @Description 日志工具类
 */
public class FZLogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
