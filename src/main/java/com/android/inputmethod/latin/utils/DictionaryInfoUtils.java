/*
 * Tells whether an installed package supplies the main dictionary for a language key.
 */
package com.android.inputmethod.latin.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Main dictionaries come in dictionary packs, one installed package per language whose package
 * name ends with "." and the language key.
 */
public class DictionaryInfoUtils {
    /**
     * Returns true at the first name that ends in "." plus the key and is installed. With key
     * "en", a name ending ".en" matches but one ending ".fr" does not. A missing package throws
     * NameNotFoundException, and the loop goes on.
     */
    public static boolean getMainDictionaryNamedIfAvailableForLocale(Context context, String localeKey,
            String[] packageNames) {
        for (String packageName : packageNames) {
            if (packageName.endsWith("." + localeKey)) {
                try {
                    context.getPackageManager().getPackageInfo(packageName, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }
        return false;
    }
}
