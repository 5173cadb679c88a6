/*
 * A key that draws its icon from a drawable resource id kept on the key itself instead of the
 * keyboard's icon set. getIcon checks the global emoji key style first, then the stored id, and
 * uses the inherited icon lookup only when the id is 0.
 */
package com.talvazo.inputmethod.keyboard;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.android.inputmethod.latin.settings.Settings;
import com.talvazo.inputmethod.keyboard.internal.KeyboardIconsSet;
import com.talvazo.inputmethod.keyboard.internal.KeyboardParams;

public class EmojiKey extends Key {
	private int mIconResId = 0;
	private Resources mResources = null;

    public EmojiKey(final Key key) {
        super(key);
        // Copying from a plain Key leaves the id at 0, so getIcon falls back to the inherited
        // lookup.
        if(key instanceof EmojiKey) {
        	mIconResId = ((EmojiKey)key).mIconResId;
        	mResources = ((EmojiKey)key).mResources;
        }
    }

    public EmojiKey(final KeyboardParams params, final String label,
            final String hintLabel, int iconResId,final int code, final String outputText,
            final int x, final int y, final int width, final int height,
            final int labelFlags, final int backgroundType, Resources res) {
        // The icon passed to super is 0; the real id is kept in mIconResId instead.
        super(params, label, hintLabel, 0, code, outputText, x, y, width, height,
                labelFlags, backgroundType);
        mIconResId = iconResId;
        mResources = res;
    }


    @Override
    public Drawable getIcon(final KeyboardIconsSet iconSet, final int alpha) {
        Drawable keyIcon = null;
        // Style 1 shows no icon at all, whatever id is stored.
        if (Settings.emojiKeyStyle == 1)
        {
        	return null;
        }
        if (mIconResId != 0) {
        	// mResources must be non-null whenever the id is nonzero.
        	keyIcon = mResources.getDrawable(mIconResId);
        	keyIcon.setAlpha(alpha);
        }
        else {
        	return super.getIcon(iconSet, alpha);
        }
        return keyIcon;
    }

}
