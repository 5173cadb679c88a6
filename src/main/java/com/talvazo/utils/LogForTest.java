package com.talvazo.utils;

/**
 * Every logging method is a no-op, whatever the value of debug.
 */
public final class LogForTest {
    public static final boolean debug = false;

    public static void logW(String str) {
    }

    public static void logW(String tag, String str) {
    }

    public static void logE(String str) {
    }

    public static void logE(String tag, String str) {
    }
}
