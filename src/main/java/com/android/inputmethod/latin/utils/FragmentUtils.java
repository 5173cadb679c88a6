/*
 * Accepts only the DebugSettings fragment, matched by exact class name, and rejects every other
 * name, null included.
 */
package com.android.inputmethod.latin.utils;

import com.android.inputmethod.latin.settings.DebugSettings;

/**
 * The fragments that the settings activities may load from an intent.
 */
public class FragmentUtils {
    public static boolean isValidFragment(String fragmentName) {
        return DebugSettings.class.getName().equals(fragmentName);
    }
}
