/*
 * Wraps the InputMethodManager for this keyboard. getInputMethodInfo finds this app's entry among
 * the installed methods, and the language label and the settings screen both use it; both cope
 * with a null entry.
 */
package com.android.inputmethod.latin.settings;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import java.util.List;

/**
 * The languages (subtypes) of this keyboard that are enabled, and the system screen to choose them.
 */
public class InputMethodLanguageSetting {
    private final Context mContext;
    private final InputMethodManager mImm;

    public InputMethodLanguageSetting(Context context) {
        mContext = context;
        mImm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** This keyboard's entry among the installed input methods, or null. */
    private InputMethodInfo getInputMethodInfo() {
        for (InputMethodInfo imi : mImm.getInputMethodList()) {
            // Matches by package, so the first installed method of this app is taken.
            if (imi.getPackageName().equals(mContext.getPackageName())) {
                return imi;
            }
        }
        return null;
    }

    /** The names of the enabled languages, separated by ", ". */
    public String getEnabledSubtypesLabel() {
        InputMethodInfo imi = getInputMethodInfo();
        StringBuilder label = new StringBuilder();
        // The list is null when the system's input method service does not answer.
        List<InputMethodSubtype> subtypes = imi == null ? null : mImm.getEnabledInputMethodSubtypeList(imi, true);
        if (subtypes != null) {
            for (InputMethodSubtype subtype : subtypes) {
                if (label.length() > 0) {
                    label.append(", ");
                }
                label.append(subtype.getDisplayName(mContext, imi.getPackageName(),
                        imi.getServiceInfo().applicationInfo));
            }
        }
        // Empty when this keyboard is not found or has no enabled language.
        return label.toString();
    }

    public void goInputMethodSetting() {
        Intent intent = new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
        InputMethodInfo imi = getInputMethodInfo();
        if (imi != null) {
            intent.putExtra(android.provider.Settings.EXTRA_INPUT_METHOD_ID, imi.getId());
        }
        // A new task is needed because the context need not be an activity; it may be an
        // application or service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
