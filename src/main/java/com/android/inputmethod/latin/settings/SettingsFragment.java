/*
 * Builds the settings list from a preference resource and gives each row an icon and an open
 * action through UpdateManager. Rows with an intent start it, and the account row opens the user
 * popup. The key sound row gets no action and toggles itself. A shared-preferences listener
 * registered in onCreate and removed in onDestroy keeps that box in step with stored changes. The
 * popup window the account row needs is built in onCreateView, which runs before any row can be
 * clicked.
 */
package com.android.inputmethod.latin.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.talvazo.ikeyboarduirestruct.updatemanager.UpdateManager;
import com.jallalix.inputmethod.R;

/**
 * The Settings pane: key sound, and the screens for the tool bar, dictionaries, help, about,
 * account and debug settings. Each row shows a red dot until it is first clicked.
 */
public class SettingsFragment extends PreferenceFragment {
    private static final String PREF_ACCOUNT = "pref_account";
    /**
     * KEYS and ICONS are paired by index, so a new row needs an entry in both arrays at the same
     * position.
     */
    private static final String[] KEYS = { Settings.PREF_SOUND_ON, "pref_tool_bar", "pref_dictionary",
            "pref_help", "pref_about", PREF_ACCOUNT, "pref_debug" };
    private static final int[] ICONS = { R.drawable.settings_sound, R.drawable.settings_tool_bar,
            R.drawable.settings_dictionary, R.drawable.settings_help, R.drawable.settings_about,
            R.drawable.settings_account, R.drawable.settings_debug };
    /**
     * Built in onCreateView and used only by the account row's click, which needs the view to
     * exist.
     */
    UserPopupWindow mUserPopupWindow;
    /** Keeps the key sound box on the stored value when the sound pane or a restore changes it. */
    private final SharedPreferences.OnSharedPreferenceChangeListener mSoundListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // Changes to any other key are ignored, and the sound key is expected to belong to a
            // check box in the preference resource.
            if (Settings.PREF_SOUND_ON.equals(key)) {
                ((CheckBoxPreference) findPreference(key)).setChecked(
                        Settings.readKeypressSoundEnabled(prefs, getResources()));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The resource must be loaded before findPreference, or every lookup below finds nothing.
        addPreferencesFromResource(R.xml.prefs);
        SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
        // Registered here and unregistered in onDestroy, so the listener lives exactly as long as
        // the fragment.
        prefs.registerOnSharedPreferenceChangeListener(mSoundListener);
        for (int i = 0; i < KEYS.length; i++) {
            final Preference preference = findPreference(KEYS[i]);
            // The key sound check box toggles itself; the other rows open their screen, also
            // when the red dot's first click takes over the click listener.
            Runnable open = null;
            // Only rows with an intent, plus the account row, get a click action; the sound row
            // keeps open as null so the check box still toggles.
            if (preference.getIntent() != null || PREF_ACCOUNT.equals(KEYS[i])) {
                open = new Runnable() {
                    @Override
                    public void run() {
                        // The intent is read at click time, so any change to it after setup still
                        // takes effect.
                        if (preference.getIntent() != null) {
                            startActivity(preference.getIntent());
                        } else {
                            // The account popup is anchored at the hosting activity's toolbar
                            // view.
                            mUserPopupWindow.showPopupWindow(getActivity().findViewById(R.id.toolbar));
                        }
                    }
                };
                final Runnable action = open;
                preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference p) {
                        action.run();
                        // Returning true consumes the click, so the preference does not also
                        // launch its intent and start the screen a second time.
                        return true;
                    }
                });
            }
            // Passes the row's icon and its open action, which is null for the sound row.
            UpdateManager.setUpdateSettingModuleState(getActivity(), prefs, preference, ICONS[i], open);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);
        mUserPopupWindow = new UserPopupWindow(getActivity());
        // The popup draws its overlay and progress bar in this fragment's layout.
        mUserPopupWindow.setMainTopView((LinearLayout) view.findViewById(R.id.settings_overlay));
        mUserPopupWindow.setMainProg((ProgressBar) view.findViewById(R.id.settings_progress));
        return view;
    }

    @Override
    public void onDestroy() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(mSoundListener);
        super.onDestroy();
    }
}
