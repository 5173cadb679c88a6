/*
 * Routes the five strip buttons and the fan's four tool ids through one click handler that starts
 * activities, calls into the input method or lays panels over the keyboard. onFinishInflate must
 * run first to find the buttons. setLatinIME must come before any click or preference refresh,
 * since mic, hide, size, selector, location and the mic visibility check all use mLatinIME.
 * Preferences are read fresh from the default shared preferences on each refresh. The fan view is
 * built once and reused, and both popups are anchored at the strip's top-left in window
 * coordinates.
 */
package com.android.inputmethod.latin.suggestions;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latin.utils.ResourceUtils;
import com.talvazo.ikeyboarduirestruct.NavigationActivity;
import com.talvazo.ikeyboarduirestruct.pageddragdropgrid.DragPopupWindow;
import com.talvazo.ikeyboarduirestruct.view.DragScaleLayout;
import com.talvazo.ikeyboarduirestruct.view.ExpandableButtonsView;
import com.talvazo.inputmethod.utilitypanel.UtilPanelView;
import com.talvazo.search.SearchActivity;
import com.talvazo.theme.APKTheme;
import com.jallalix.inputmethod.R;

/**
 * The tool strip above the keyboard. On the left, a button opens the fan of tools (theme,
 * selector, size, location) that the toolbar preferences show; on the right are the search, mic
 * and hide-keyboard buttons, as their preferences say, and the more-options button, which opens
 * the grid of the same tools plus settings.
 */
public class SuggestionStripView extends RelativeLayout implements View.OnClickListener {
    /**
     * Keys of the right-side button preferences, read through Settings.readToolBarSetting.
     */
    private static final String PREF_HIDE_KEYBOARD = "pref_tool_bar_setting_hide_keyboard";
    private static final String PREF_SEARCH = "pref_tool_bar_setting_search";
    private static final String PREF_MIC = "pref_tool_bar_setting_mic";

    private LatinIME mLatinIME;
    private ImageButton mToolsButton, mSearchButton, mMicButton, mHideButton, mMoreButton;
    /**
     * Built lazily on the first tools click and then kept, so its click registrations happen only
     * once.
     */
    private ExpandableButtonsView mExpandableButtonsView;

    public SuggestionStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mToolsButton = findViewById(R.id.strip_tools);
        mSearchButton = findViewById(R.id.strip_search);
        mMicButton = findViewById(R.id.strip_mic);
        mHideButton = findViewById(R.id.strip_hide_keyboard);
        mMoreButton = findViewById(R.id.strip_more);
        // One listener for all five buttons; onClick tells them apart by view id.
        for (View button : new View[] {mToolsButton, mSearchButton, mMicButton, mHideButton, mMoreButton}) {
            button.setOnClickListener(this);
        }
    }

    public void setLatinIME(LatinIME latinIME) {
        mLatinIME = latinIME;
        // Right side first, then the tools button; both read the preferences, and the right side
        // also needs mLatinIME for the mic check.
        setFromSharePreferenceRight();
        setLeftButton();
    }

    /** The strip icons of a package theme, where it has them. */
    public void applyTheme() {
        if (Settings.ApkTheme == null) {
            return;
        }
        // Icons and buttons are paired by index, so both arrays must keep the same order; the
        // tools button keeps its own icon.
        final int[] icons = {APKTheme.SuggestionStripView_suggestionMenuHide, APKTheme.SuggestionStripView_suggestionMic,
                APKTheme.SuggestionStripView_suggestionSearch, APKTheme.MoreOptionButton};
        final ImageButton[] buttons = {mHideButton, mMicButton, mSearchButton, mMoreButton};
        for (int i = 0; i < icons.length; i++) {
            final Drawable icon = Settings.ApkTheme.getResourcesFromApk(icons[i]);
            // A theme that lacks an icon leaves that button's current image in place.
            if (icon != null) {
                buttons[i].setImageDrawable(icon);
            }
        }
    }

    private SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.strip_tools:
                showTools();
                break;
            case R.id.strip_search:
                getContext().startActivity(new Intent(getContext(), SearchActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case R.id.strip_mic:
                mLatinIME.switchToVoiceInput();
                break;
            case R.id.strip_hide_keyboard:
                mLatinIME.setIsHide(true);
                mLatinIME.hideWindow();
                break;
            case R.id.strip_more:
                // The grid is as wide as the strip less a margin; it is placed from the strip's left.
                DragPopupWindow.getInstance(getContext(), this).showDragPopupWindow(this);
                break;
            // The tools of the fan.
            case R.id.tv1:
                clickTheme();
                break;
            case R.id.tv2:
                clickSelector();
                break;
            case R.id.tv3:
                clickSize();
                break;
            case R.id.tv4:
                clickLocation();
                break;
        }
    }

    /**
     * Opens the fan of tools over the input view; it closes itself when it has shrunk back.
     */
    private void showTools() {
        // The fan is created once, and its four tool views send their clicks back to this onClick.
        if (mExpandableButtonsView == null) {
            mExpandableButtonsView = new ExpandableButtonsView(getContext(), null);
            for (int id : new int[] {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4}) {
                mExpandableButtonsView.registerOnClickListener(id, this);
            }
        }
        mExpandableButtonsView.setToolBarLeft();
        // With NUM at or below MinNum the fan is not shown, the same threshold setLeftButton
        // applies to the enabled-tool count.
        if (mExpandableButtonsView.NUM <= ExpandableButtonsView.MinNum) {
            return;
        }
        // The popup covers both the keyboard and the strip, so a stored height of 700 px with a
        // 120 px strip gives 820 px; the fan gets the same height.
        final int height = ResourceUtils.getCurrentSettingKeyboardHeight(getResources(), getContext())
                + getHeight();
        mExpandableButtonsView.updateViewHeight(height);
        final PopupWindow toolsPopup = new PopupWindow(mExpandableButtonsView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        mExpandableButtonsView.setPopupWindow(toolsPopup);
        // The strip's window position is used as the popup's top-left, so the popup opens over the
        // strip and runs down across the keyboard.
        final int[] location = new int[2];
        getLocationInWindow(location);
        toolsPopup.showAtLocation(this, Gravity.TOP | Gravity.LEFT, location[0], location[1]);
        // The expand animation starts only after the popup is on screen.
        mExpandableButtonsView.startExpandAnimator();
    }

    /** Opens the app on its settings pane. */
    public void clickSetting() {
        openApp(R.id.nav_setting);
    }

    /** Opens the app on its theme pane. */
    public void clickTheme() {
        openApp(R.id.nav_theme);
    }

    private void openApp(int navItem) {
        // NEW_TASK allows the start from a context that is not an activity, and CLEAR_TOP closes
        // activities above a running NavigationActivity instead of stacking a new one; the extra
        // picks the pane.
        getContext().startActivity(new Intent(getContext(), NavigationActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(NavigationActivity.EXTRA_NAV_ITEM, navItem));
    }

    /**
     * Shows the resize panel over the input view: done keeps the new keyboard height, restore
     * goes back to the default one.
     */
    public void clickSize() {
        // The strip's grandparent is taken as the input view, and the resize panel is laid over
        // it, filling it.
        final ViewGroup inputView = (ViewGroup) getParent().getParent();
        final DragScaleLayout scaleLayout = new DragScaleLayout(getContext());
        scaleLayout.setLatinIme(mLatinIME);
        scaleLayout.setOnScaleViewEventListener(new DragScaleLayout.OnScaleViewEventListener() {
            @Override
            public void onResizeFinished() {
                // Stored in px under the key that ResourceUtils.getCurrentSettingKeyboardHeight
                // reads back; both outcomes also remove the panel.
                getPrefs().edit().putInt(ResourceUtils.PREF_KEYBOARD_HEIGHT,
                        scaleLayout.getKeyboardHeight()).apply();
                inputView.removeView(scaleLayout);
            }

            @Override
            public void onReloadDefault() {
                // Removing the key, rather than writing a value, makes ResourceUtils fall back to
                // the default height dimension.
                getPrefs().edit().remove(ResourceUtils.PREF_KEYBOARD_HEIGHT).apply();
                inputView.removeView(scaleLayout);
            }

            // Releasing the handle needs no action; only done and restore change the stored
            // height.
            @Override
            public void onScaleViewRelease() {
            }
        });
        inputView.addView(scaleLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows the cursor and clipboard panel over the input view. */
    public void clickSelector() {
        final UtilPanelView panel = new UtilPanelView(getContext());
        panel.setLatinIME(mLatinIME);
        // Full width, and only as tall as the panel needs.
        final PopupWindow popup = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        panel.setPopupWindow(popup);
        // However the popup is dismissed, the panel is told through its own onDismiss.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                panel.onDismiss();
            }
        });
        final int[] location = new int[2];
        getLocationInWindow(location);
        popup.showAtLocation(this, Gravity.TOP | Gravity.LEFT, location[0], location[1]);
        panel.reset();
    }

    /**
     * Types the user's last known location (latitude, longitude), the newest that the system's
     * location providers hold, into the editor; without the permission or a location, a toast
     * says that it is not available.
     */
    public void clickLocation() {
        final LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        // Without the fine-location permission no provider is asked, so last stays null and the
        // toast is shown.
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            for (String provider : manager.getAllProviders()) {
                final Location location = manager.getLastKnownLocation(provider);
                // Keeps the newest fix by getTime, so with one fix at 5000 ms and another at 9000
                // ms the second wins; providers with no fix return null and are skipped.
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
        }
        if (last == null) {
            Toast.makeText(getContext(), R.string.location_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        // Concatenating the two doubles gives text such as "12.5, -3.25", which goes to the editor
        // through onTextInput.
        mLatinIME.onTextInput(last.getLatitude() + ", " + last.getLongitude());
    }

    public void hideAllButton() {
        for (View button : new View[] {mToolsButton, mSearchButton, mMicButton, mHideButton, mMoreButton}) {
            // GONE rather than INVISIBLE, so the hidden buttons take no room in the strip.
            button.setVisibility(View.GONE);
        }
    }

    /** Shows the right-side buttons as their preferences say. */
    public void setFromSharePreferenceRight() {
        final SharedPreferences prefs = getPrefs();
        // Hide-all overrides every single setting and also hides the tools and more-options
        // buttons.
        if (Settings.readToolBarSettingOfHideAll(prefs)) {
            hideAllButton();
            return;
        }
        setShown(mHideButton, Settings.readToolBarSetting(prefs, PREF_HIDE_KEYBOARD));
        setShown(mSearchButton, Settings.readToolBarSetting(prefs, PREF_SEARCH));
        // The mic shows only when its preference and the input method's voice key are both on.
        setShown(mMicButton, Settings.readToolBarSetting(prefs, PREF_MIC) && mLatinIME.isVoiceKeyEnabled());
        // More options shows whenever hide-all is off.
        setShown(mMoreButton, true);
    }

    /** Shows the tools button when the fan has enough tools on to open (more than MinNum). */
    public void setLeftButton() {
        final SharedPreferences prefs = getPrefs();
        int tools = 0;
        // Counts the enabled fan tools: with theme and size on and the rest off, tools is 2, and
        // the button shows only if 2 exceeds MinNum.
        for (boolean on : new boolean[] {Settings.readToolBarSettingOfTheme(prefs),
                Settings.readToolBarSettingOfSelector(prefs), Settings.readToolBarSettingOfSize(prefs),
                Settings.readToolBarSettingOfLocation(prefs)}) {
            tools += on ? 1 : 0;
        }
        setShown(mToolsButton, !Settings.readToolBarSettingOfHideAll(prefs) && tools > ExpandableButtonsView.MinNum);
        if (mExpandableButtonsView != null) {
            // A fan that is already built also gets setToolBarLeft, as showTools gives it before
            // each opening.
            mExpandableButtonsView.setToolBarLeft();
        }
    }

    private static void setShown(View view, boolean shown) {
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
