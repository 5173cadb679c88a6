/*
 * Looks icon drawables up by id in a SparseArray; an id with no entry gives null, and any other
 * returns the same shared drawable each time.
 */
package com.talvazo.inputmethod.keyboard.internal;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

/**
 * The key icons of a keyboard, by icon id; id 0 is no icon.
 */
public class KeyboardIconsSet {
    private final SparseArray<Drawable> mIcons = new SparseArray<Drawable>();

    public Drawable getIconDrawable(int iconId) {
        return mIcons.get(iconId);
    }
}
