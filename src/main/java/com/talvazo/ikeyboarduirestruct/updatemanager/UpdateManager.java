/*
 * Shows a red dot on a settings Preference's icon while Settings reports that the module's flag in
 * SharedPreferences still needs tagging, and clears the dot and that flag when the preference is
 * clicked. Each module gets its own flag key, built from the preference key plus a fixed suffix.
 */
package com.talvazo.ikeyboarduirestruct.updatemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

import com.android.inputmethod.latin.settings.Settings;
import com.talvazo.ikeyboarduirestruct.view.RedDotImageView;

/**
 * Marks setting modules that have a new update with a red dot.
 */
public class UpdateManager {

    // suffix
    private static final String UPDATE_SUFIX = "_updated_tagged";

    // show a red dot on the module's icon until the module is clicked once after an update
    public static void setUpdateSettingModuleState(final Context context,
                                                   final SharedPreferences prefs,
                                                   final Preference moduleItem,
                                                   final int srcIcon, final Runnable callback) {
        // A null item is ignored, so the caller can pass the result of a lookup that found
        // nothing.
        if (moduleItem == null) return;

        // For example, a preference keyed "theme" is tracked under "theme_updated_tagged".
        final String updateModulePrefKey = moduleItem.getKey()+ UPDATE_SUFIX;

        if (Settings.readUpdateModuleFirstNeedTagged(prefs, updateModulePrefKey)) {
            final RedDotImageView img = new RedDotImageView(context);
            img.setImageSource(srcIcon);
            img.setDisplayRedDotVisibility();
            moduleItem.setIcon(img.getDrawable());

            // This listener is installed only when the flag is set, and it replaces any click
            // listener the preference already had, so the callback is where other click behaviour
            // has to go.
            moduleItem.setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            img.setDisplayRedDotInVisibility();
                            moduleItem.setIcon(img.getDrawable());
                            Settings.writeUpdateModuleFirstNoNeedTagged(prefs, updateModulePrefKey);

                            if (callback != null) {
                                callback.run();
                            }
                            // Returning true marks the click as handled, so Preference does not go
                            // on to its own intent or fragment handling.
                            return true;
                        }
                    }
            );
        }
    }
}
