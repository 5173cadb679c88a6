/*
 * Shows short toasts through a stored application context, so no activity is kept alive; before
 * init, showToastMessage shows nothing.
 */
package com.belvotia.appbaselibrary.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * @Description Toast工具类; init() keeps the application context that showToastMessage uses.
 */
public class FZToastHelper {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void showToastMessage(String msg) {
        if (sContext != null) {
            Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
