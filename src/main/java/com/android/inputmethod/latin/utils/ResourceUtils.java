/*
 * Gives keyboard sizes in px: the width is the full screen width, and the height is the one stored
 * by resizing or else the default dimension.
 */
package com.android.inputmethod.latin.utils;

import android.content.Context;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.jallalix.inputmethod.R;

/**
 * Keyboard sizes in px: the default ones and the height the user chose by resizing.
 */
public final class ResourceUtils {
    /** Preference holding the keyboard height the user chose, in px. */
    public static final String PREF_KEYBOARD_HEIGHT = "pref_keyboard_height";

    private ResourceUtils() {
    }

    public static int getDefaultKeyboardWidth(Resources res) {
        return res.getDisplayMetrics().widthPixels;
    }

    public static int getDefaultKeyboardHeight(Resources res, Context context) {
        return res.getDimensionPixelSize(R.dimen.config_default_keyboard_height);
    }

    /**
     * When nothing is stored under PREF_KEYBOARD_HEIGHT, the default dimension is returned, so
     * removing the key restores the default height.
     */
    public static int getCurrentSettingKeyboardHeight(Resources res, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(PREF_KEYBOARD_HEIGHT, getDefaultKeyboardHeight(res, context));
    }
}
