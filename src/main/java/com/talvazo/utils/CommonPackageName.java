package com.talvazo.utils;

import android.content.Context;

import com.jallalix.inputmethod.R;

public class CommonPackageName {
    /**
     * Returns true only when the name exactly matches an entry of the im_package_name array. A
     * null context or null name gives false.
     */
    public static boolean isCommonPackageName(String sourcePackageName, Context context) {
        boolean isCommon = false;
        if (context == null || sourcePackageName == null) {
            return isCommon;
        }
        String[] imPackage = context.getResources().getStringArray(
                R.array.im_package_name);
        for (int i = 0; i < imPackage.length; i++) {
            if (imPackage[i].equals(sourcePackageName)) {
                isCommon = true;
                break;
            }
        }
        return isCommon;
    }
}
