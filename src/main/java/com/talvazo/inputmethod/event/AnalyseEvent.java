/*
 * Sends analytics calls to the log: events at info level as category/action with an optional
 * label, errors at error level; the context is never read.
 */
package com.talvazo.inputmethod.event;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the app's analytics, whose backend is not available: events and errors are
 * written to the log.
 */
public class AnalyseEvent {
    private static final String TAG = "AnalyseEvent";

    public static void LogEvent(Context context, String category, String action) {
        LogEvent(context, category, action, null);
    }

    public static void LogEvent(Context context, String category, String action, String label) {
        // E.g. ("kb", "open", null) logs kb/open, and with label "emoji" it logs kb/open/emoji.
        Log.i(TAG, category + "/" + action + (label == null ? "" : "/" + label));
    }

    public static void error(Context context, String description) {
        Log.e(TAG, description);
    }
}
