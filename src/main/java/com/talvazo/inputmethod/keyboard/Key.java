/*
 * Holds one key's display, output and geometry values, all final, so a key never changes once
 * built. Its icon is not stored; getIcon fetches it from a KeyboardIconsSet by id each time.
 */
package com.talvazo.inputmethod.keyboard;

import android.graphics.drawable.Drawable;

import com.talvazo.inputmethod.keyboard.internal.KeyboardIconsSet;
import com.talvazo.inputmethod.keyboard.internal.KeyboardParams;

/**
 * One key of a keyboard: what it shows, what it sends and where it sits.
 */
public class Key {
    private final String mLabel;
    private final String mHintLabel;
    private final int mIconId;
    private final int mCode;
    private final String mOutputText;
    private final int mX, mY, mWidth, mHeight;
    private final int mLabelFlags;
    private final int mBackgroundType;

    protected Key(final Key key) {
        // The copy shares the other key's label and text strings rather than duplicating them, and
        // passes null for params, which the main constructor does not store.
        this(null, key.mLabel, key.mHintLabel, key.mIconId, key.mCode, key.mOutputText, key.mX,
                key.mY, key.mWidth, key.mHeight, key.mLabelFlags, key.mBackgroundType);
    }

    public Key(final KeyboardParams params, final String label, final String hintLabel,
            final int iconId, final int code, final String outputText, final int x, final int y,
            final int width, final int height, final int labelFlags, final int backgroundType) {
        mLabel = label;
        mHintLabel = hintLabel;
        mIconId = iconId;
        mCode = code;
        mOutputText = outputText;
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
        mLabelFlags = labelFlags;
        mBackgroundType = backgroundType;
    }

    /**
     * The icon of this key from iconSet, with alpha applied, or null when it has none.
     */
    public Drawable getIcon(final KeyboardIconsSet iconSet, final int alpha) {
        final Drawable icon = iconSet.getIconDrawable(mIconId);
        // setAlpha acts on the drawable held by the set, so that alpha stays on it until another
        // call sets a new one; an id the set lacks returns null untouched.
        if (icon != null) {
            icon.setAlpha(alpha);
        }
        return icon;
    }
}
