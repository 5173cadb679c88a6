/*
 * Tints its whole image with one colour through a colour filter; SRC_IN keeps each pixel's alpha,
 * so only the drawn shapes take the colour.
 */
package com.talvazo.theme;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The key labels of the custom-theme preview, drawn over the wallpaper in the chosen text colour.
 */
public class MaskImage extends ImageView {
    public MaskImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmapColor(int color) {
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
