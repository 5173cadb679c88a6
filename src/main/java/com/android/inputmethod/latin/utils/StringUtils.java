/*
 * Builds a String from one code point, as two chars when it lies above U+FFFF.
 */
package com.android.inputmethod.latin.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static String newSingleCodePointString(int codePoint) {
        return new String(Character.toChars(codePoint));
    }
}
