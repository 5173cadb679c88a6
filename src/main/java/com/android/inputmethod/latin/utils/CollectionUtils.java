/*
 * Creates an empty ArrayList, with its element type inferred at the call.
 */
package com.android.inputmethod.latin.utils;

import java.util.ArrayList;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<E>();
    }
}
