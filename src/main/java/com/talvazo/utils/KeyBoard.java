package com.talvazo.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * The Context is kept in a static field, so the constructor must run before the static methods.
 * hideKeyboard also requires that Context to be an Activity.
 */
public class KeyBoard {
    private static Context mContext;

    public KeyBoard(Context context) {
        mContext = context;
    }

    public static void hideKeyboard() {
        ((Activity) mContext).getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Hiding needs a window token, so it is skipped when nothing has focus.
        if (((Activity) mContext).getCurrentFocus() != null
                && ((Activity) mContext).getCurrentFocus().getWindowToken() != null) {
            ((InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(((Activity) mContext)
                            .getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until explicitly hidden. A toggle hides it if already
        // shown.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

}
