/*
 * Wraps Resources.getIdentifier and searches only this app's package.
 */
package com.talvazo.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Finds an app resource id by its type and name; 0 when there is none.
 */
public class ResUtils {
    public static int getResId(Context context, ResEnum type, String name) {
        return context.getResources().getIdentifier(name, type.name().toLowerCase(Locale.US),
                context.getPackageName());
    }
}
