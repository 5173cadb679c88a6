/*
 * A single static conversion that keeps no state.
 */
package com.talvazo.utils;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels of the given context's screen.
 */
public class DensityUtil {
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncation rounds positive results: 2.3 dp at density 2 is 4.6, which
        // becomes 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
