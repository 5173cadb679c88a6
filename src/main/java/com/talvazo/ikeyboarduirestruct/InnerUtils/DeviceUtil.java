/*
 * Gives the display height in pixels, read from the display metrics held by the context's
 * resources.
 */
package com.talvazo.ikeyboarduirestruct.InnerUtils;

import android.content.Context;

public class DeviceUtil {

    /**
     * Returns the height of the current display in pixels
     *
     * @param context Context
     * @return screen height in px
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
