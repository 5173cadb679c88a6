/*
 * Loads the debug preference screen and reacts to changes of the emoji key check box.
 */
package com.android.inputmethod.latin.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.jallalix.inputmethod.R;

/**
 * Debug settings, shown by DebugSettingsActivity: the emoji key style (Settings.emojiKeyStyle).
 */
public class DebugSettings extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefs_screen_debug);
        findPreference(Settings.PREF_EMOJI_KEY_NO_ICON).setOnPreferenceChangeListener(
                new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // The new value must be a Boolean. Returning true lets the preference
                        // store it, while the static style changes at once and restartIME makes
                        // the keyboard rebuild at its next input start.
                        Settings.emojiKeyStyle = (Boolean) newValue ? 1 : 0;
                        Settings.restartIME = true;
                        return true;
                    }
                });
    }
}
