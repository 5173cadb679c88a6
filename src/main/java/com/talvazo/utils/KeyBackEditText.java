/*
 * An EditText with only the constructor that layout inflation calls; it adds no behaviour of its
 * own.
 */
package com.talvazo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field of the "try the keyboard" popup (layout popwindow_pinglun, see ShowPop).
 */
public class KeyBackEditText extends EditText {

    public KeyBackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
