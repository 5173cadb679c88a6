package com.talvazo.ikeyboarduirestruct.InnerUtils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class AppUtils {

    /**
     * Returns application package name
     *
     * @param context Context
     * @return package name
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Get Application icon
     *
     * @param context Context
     * @return icon Drawable
     */
    public static Drawable getAppIcon(Context context) {

        // Stays null when the package lookup fails, so callers must handle a null icon.
        Drawable icon = null;
        PackageManager pm = context.getPackageManager();

        try {
            // Flag 0 requests no extra metadata. The icon alone is needed.
            ApplicationInfo ai = pm.getApplicationInfo(getPackageName(context), 0);
            icon = ai.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }
}
