/*
 * Switches a view between GONE and VISIBLE, and never sets INVISIBLE.
 */
package com.belvotia.appbaselibrary.utils;

import android.view.View;

/**
 * @Description 工具类
 */
public class FZUtils {

    public static void setGone(View view, boolean gone) {
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }
}
