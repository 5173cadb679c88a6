/*
 * Preference screen for the keyboard's tool bar, loaded from an XML resource, with a Toolbar view
 * inserted above the list. It listens for shared preference changes on the keys in preferenceKey.
 * The hide-all check box disables or re-enables the other listed entries, and changing any other
 * listed key unchecks hide-all. Each relevant change is pushed straight to the running keyboard
 * through the static LatinIME.mLatinIME instance and its suggestion strip view. The activity
 * finishes itself on pause, on the back key and on the toolbar's navigation click.
 */
package com.android.inputmethod.latin.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.inputmethod.latin.LatinIME;
import com.talvazo.utils.LogForTest;
import com.jallalix.inputmethod.R;

public class ToolBarSettingActivity extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * Scratch reference reused for whichever check box is being looked up; it does not stay tied
     * to one preference.
     */
    private CheckBoxPreference checkBoxPreference;
    /**
     * Entry 0 must remain the hide-all key: every loop treats it as the master switch and entries
     * 1 onward as the options it disables. Membership in this array of eight keys also decides
     * whether onSharedPreferenceChanged reacts at all.
     */
    String[] preferenceKey =
            {
            		Settings.PREF_TOOL_BAR_HIDE_ALL,
                    "pref_tool_bar_setting_hide_keyboard",
                    "pref_tool_bar_setting_search",
                    "pref_tool_bar_setting_mic",
                    Settings.PREF_TOOL_BAR_THEME,
                    Settings.PREF_TOOL_BAR_SIZE, Settings.PREF_TOOL_BAR_SELECTOR, Settings.PREF_TOOL_BAR_LOCATION

            };
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        Toolbar bar;
        // On API 16 and later, the LinearLayout three parents above the list gets the bar as its
        // first child, so the bar stacks above the list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	        	LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
	            bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, root, false);
	            root.addView(bar, 0); // insert at top
        } else {
            // Older releases: the content root's first child is taken as the ListView. The root is
            // then rebuilt with the list first and the bar last, so the bar draws on top.
            ViewGroup root = findViewById(android.R.id.content);
            ListView content = (ListView) root.getChildAt(0);

            root.removeAllViews();

            bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, root, false);

            // Top padding keeps the first rows out from under the bar. It uses the theme's
            // actionBarSize in pixels, or else the bar's own height, which is 0 before layout.
            int height;
            TypedValue tv = new TypedValue();
            if (getTheme().resolveAttribute(android.support.design.R.attr.actionBarSize, tv, true)) {
                height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            } else {
                height = bar.getHeight();
            }
            content.setPadding(0, height, 0, 0);

            root.addView(content);
            root.addView(bar);
        }
        // The bar's navigation icon closes the screen.
        bar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.tool_bar_setting);

        // Registered on the preference manager's SharedPreferences; removed in onDestroy or on the
        // back key.
        SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
        prefs.registerOnSharedPreferenceChangeListener(this);
        findPreference("pref_key_1");

        // If the input method manager reports no active view, the soft input is toggled. Otherwise
        // the running LatinIME is told it is not hidden.
        InputMethodManager imm = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        if(imm != null && !imm.isActive()){
        	imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }else if(LatinIME.mLatinIME!=null){
        	LatinIME.mLatinIME.setIsHide(false);
        }


        // Initial state: if hide-all is already checked, every other listed preference starts
        // disabled, as onSharedPreferenceChanged does when it becomes checked.
        checkBoxPreference = (CheckBoxPreference) findPreference(preferenceKey[0]);

        if (checkBoxPreference != null && checkBoxPreference.isChecked()) {
            for (int i = 1; i < preferenceKey.length; i++) {
                checkBoxPreference = (CheckBoxPreference) findPreference(preferenceKey[i]);
                if (checkBoxPreference != null) {
                    checkBoxPreference.setEnabled(false);
                }
            }
        }
        // The mic option is removed from the screen only when a running instance reports its voice
        // key disabled; with no running instance it stays.
        if (LatinIME.mLatinIME!=null && !LatinIME.mLatinIME.isVoiceKeyEnabled()) {
        	checkBoxPreference = (CheckBoxPreference) findPreference("pref_tool_bar_setting_mic");
            if (checkBoxPreference != null && getPreferenceScreen() != null) {
            	getPreferenceScreen().removePreference(checkBoxPreference);
            }
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Linear scan over the listed keys; a change to any other key is ignored entirely.
        boolean isSetting = false;
        for (int i = 0; i < preferenceKey.length; i++) {
            if (key.equals(preferenceKey[i])) {
                isSetting = true;
                break;
            }
        }
        if (isSetting) {
        	InputMethodManager imm = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));

            // Before the change is applied, the keyboard is toggled back into view if the running
            // instance says it is hidden, and that flag is reset.
            if (LatinIME.mLatinIME != null) {
            	if(imm != null && LatinIME.mLatinIME.getIsHide()){
                	imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                	LatinIME.mLatinIME.setIsHide(false);
                }
            } else {
                LogForTest.logW("ToolBarSettingActivity  mSuggestionStripView == null");
            }
            // Hide-all itself. Checking it disables entries 1 onward and hides every strip button.
            // Unchecking re-enables them, reloads the right-side buttons from preferences and
            // resets the left button.
            if (key.equals(Settings.PREF_TOOL_BAR_HIDE_ALL)) {
                checkBoxPreference = (CheckBoxPreference) findPreference(preferenceKey[0]);
                if (checkBoxPreference != null && checkBoxPreference.isChecked()) {
                    for (int i = 1; i < preferenceKey.length; i++) {
                        checkBoxPreference = (CheckBoxPreference) findPreference(preferenceKey[i]);
                        if (checkBoxPreference != null) {
                            checkBoxPreference.setEnabled(false);
                        }
                    }
                    if(LatinIME.mLatinIME != null&& LatinIME.mLatinIME.mSuggestionStripView != null ) {
                        LatinIME.mLatinIME.mSuggestionStripView.hideAllButton();
                    }
                } else {
                    for (int i = 1; i < preferenceKey.length; i++) {
                        checkBoxPreference = (CheckBoxPreference) findPreference(preferenceKey[i]);
                        if (checkBoxPreference != null) {
                            checkBoxPreference.setEnabled(true);
                        }
                    }
                    if(LatinIME.mLatinIME != null&& LatinIME.mLatinIME.mSuggestionStripView != null ) {
                        LatinIME.mLatinIME.mSuggestionStripView.setFromSharePreferenceRight();
                        LatinIME.mLatinIME.mSuggestionStripView.setLeftButton();
                    }
                }
            } else if (key.equals(Settings.PREF_TOOL_BAR_SIZE) || key.equals(Settings.PREF_TOOL_BAR_THEME) || key.equals(Settings.PREF_TOOL_BAR_SELECTOR) || key.equals(Settings.PREF_TOOL_BAR_LOCATION)) {
                // Size, theme, selector or location changed: hide-all is unchecked and only the
                // left button is refreshed.
                checkBoxPreference = (CheckBoxPreference) findPreference(preferenceKey[0]);
                if (checkBoxPreference != null) {
                	 checkBoxPreference.setChecked(false);
                }
                if(LatinIME.mLatinIME != null&& LatinIME.mLatinIME.mSuggestionStripView != null ) {
                	LatinIME.mLatinIME.mSuggestionStripView.setLeftButton();
                }

            } else {
                // Any other listed key, meaning the individual button toggles: hide-all is
                // unchecked and the right-side buttons are reloaded from preferences.
                checkBoxPreference = (CheckBoxPreference) findPreference(preferenceKey[0]);
                if (checkBoxPreference != null) {
                    checkBoxPreference.setChecked(false);
                }
                if(LatinIME.mLatinIME != null&& LatinIME.mLatinIME.mSuggestionStripView != null ) {
                    LatinIME.mLatinIME.mSuggestionStripView.setFromSharePreferenceRight();
                }
            }
        }
    }
    @Override
    protected void onPause() {

        // Finishing on pause means leaving the screen for any reason closes it, so it is rebuilt
        // with fresh state next time.
        finish();
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
        // Matches the registration in onCreate. If the back-key path has already unregistered,
        // removing again has no effect.
        prefs.unregisterOnSharedPreferenceChangeListener(this);

        super.onDestroy();
    }
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

        super.onListItemClick(l, v, position, id);
    }
    @Override
    public void onHeaderClick(Header header, int position) {
        super.onHeaderClick(header, position);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here. The listener is unregistered and the activity finishes without
        // going through the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
            prefs.unregisterOnSharedPreferenceChangeListener(this);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        return super.dispatchKeyEvent(event);
    }
}
