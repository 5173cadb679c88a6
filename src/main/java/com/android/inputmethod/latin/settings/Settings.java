/*
 * Holds every preference key of the keyboard, with a read and a write helper for each, plus static
 * fields that mirror the theme part of those preferences. loadTheme copies the stored choices into
 * the fields, and the keyboard reads the fields when it draws. The write helpers touch only the
 * stored values, never the fields, so a stored change reaches the fields only after loadTheme runs
 * or a field is set directly. Every write uses apply, which updates the in-memory preferences at
 * once and saves to disk in the background.
 */
package com.android.inputmethod.latin.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import com.jallalix.inputmethod.R;
import com.talvazo.theme.APKTheme;
import com.talvazo.theme.ApkThemeUtils;

/**
 * The keyboard's settings: preference keys with their read/write helpers, and the in-memory
 * theme state (wallpaper paths, custom text colour, package theme, fonts) that the keyboard draws
 * with. {@link #loadTheme(Context)} fills that state from the preferences when the app or the
 * keyboard starts.
 */
public final class Settings {

    /**
     * Keys of the whole, top and bottom wallpaper paths, read and written through
     * readWallpaperPath and writeWallpaperPath.
     */
    public static final String WALLPAPER = "pref_wallpaper";
    public static final String WALLPAPER_TOP = "pref_wallpaper_top";
    public static final String WALLPAPER_DOWN = "pref_wallpaper_down";
    public static final String PREF_CUSTOM_THEME_TEXT_COLOR = "pref_custom_theme_text_color";
    public static final String PREF_APK_THEME_PACKAGE_NAME = "pref_apk_theme_package_name";
    public static final String PREF_THEME_CURRENT_INDEX = "pref_theme_current_index";
    public static final String PREF_THEME_SETTING_ID = "pref_theme_setting_id";
    public static final String PREF_FONT_SETTING_ID = "pref_font_setting_id";
    public static final String PREF_FONT_SETTING_NAME = "pref_font_setting_name";
    public static final String PREF_FONT_SETTING_PACKAGE_NAME = "pref_font_setting_package_name";
    public static final String PREF_SOUND_ON = "sound_on";
    public static final String PREF_EMOJI_KEY_NO_ICON = "pref_emoji_key_no_icon";
    public static final String PREF_KEY_SOUND_NAME = "pref_key_sound_name";
    public static final String PREF_KEY_SOUND_POSITION = "pref_key_sound_position";
    // The keys of the check boxes in R.xml.tool_bar_setting; all default to shown, hide-all to off.
    public static final String PREF_TOOL_BAR_HIDE_ALL = "tool_bar_setting_hide_all";
    public static final String PREF_TOOL_BAR_THEME = "pref_tool_bar_setting_theme";
    public static final String PREF_TOOL_BAR_SELECTOR = "pref_tool_bar_setting_selector";
    public static final String PREF_TOOL_BAR_LOCATION = "pref_tool_bar_setting_location";
    public static final String PREF_TOOL_BAR_SIZE = "pref_tool_bar_setting_size";
    // Slots (0..4) of the items in the tool bar's options grid.
    private static final String POP_SUFFIX = "_pop";
    /**
     * The add item has a slot but no shown flag.
     */
    private static final String PREF_TOOL_BAR_ADD = "pref_tool_bar_setting_add";

    /**
     * Mirror the three wallpaper keys. LatinIME draws only the top and bottom parts, and only when
     * the bottom path is set.
     */
    public static String WallpaperPath;
    public static String WallpaperPath_Top;
    public static String WallpaperPath_Down;
    /** The custom key text colour, a decimal ARGB int, or null. */
    public static String CUSTOM_THEME_TEXT_COLOR;
    /** Set after a theme, font, sound or wallpaper change; the keyboard rebuilds its view and clears it. */
    public static boolean restartIME;
    /** 1: the emoji key draws no icon (a debug setting). */
    public static int emojiKeyStyle;
    /** The theme of an installed theme package, or null. */
    public static APKTheme ApkTheme;
    /** The user's keyboard font, and the font of the package theme; null for none. */
    public static Typeface FontType;
    /**
     * ThemeFontType is set through setThemeFontType and cleared by ApkThemeOFF.
     */
    public static Typeface ThemeFontType;

    private Settings() {
    }

    /**
     * Fills the theme state from the preferences: the wallpaper paths, the custom text colour, the
     * emoji key style, the font and, when a package theme is selected (theme id -1, no wallpaper)
     * and still installed, its theme.
     */
    public static void loadTheme(Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Missing keys give null, which means no wallpaper and no custom colour.
        WallpaperPath = readWallpaperPath(prefs, WALLPAPER, null);
        WallpaperPath_Top = readWallpaperPath(prefs, WALLPAPER_TOP, null);
        WallpaperPath_Down = readWallpaperPath(prefs, WALLPAPER_DOWN, null);
        CUSTOM_THEME_TEXT_COLOR = readCustomThemeTextColor(prefs, null);
        // Stored as a boolean and mirrored here as the int style.
        emojiKeyStyle = prefs.getBoolean(PREF_EMOJI_KEY_NO_ICON, false) ? 1 : 0;
        // The font pane's choice: "Default", a bundled font, or "<name>(from <app>)" of a font package.
        final String fontName = readFontSettingName(prefs, null);
        // With no stored font name, FontType keeps whatever value it had before.
        if (fontName != null) {
            // A missing package name means the bundled fonts of this app.
            final String fontPackage = readFontSettingPackageName(prefs, "Default");
            try {
                final Context fonts = fontPackage.equals("Default") ? context
                        : context.createPackageContext(fontPackage, Context.CONTEXT_IGNORE_SECURITY);
                // Example: the name Serif(from Pack) splits to Serif and loads fonts/Serif.ttf
                // from that package's assets. The name Default gives the system default font
                // without reading any assets.
                FontType = fontName.equals("Default") ? Typeface.DEFAULT : Typeface.createFromAsset(
                        fonts.getAssets(), "fonts/" + fontName.split("\\(from ")[0] + ".ttf");
            } catch (Exception e) {
                // A missing package or font file leaves no user font, so the keyboard falls back
                // to the theme font.
                FontType = null;
            }
        }
        final String packageName = readApkThemePackageName(prefs, null);
        // The checks run in this order. No package theme is loaded yet, so a reload keeps the
        // current one. There is no bottom wallpaper, which would take the theme's place. A package
        // is stored. The theme id equals THEME_ID_DEF, and a missing id also counts. The package
        // is still installed.
        if (ApkTheme == null && WallpaperPath_Down == null && packageName != null
                && readThemeSettingID(prefs, ApkThemeUtils.THEME_ID_DEF) == ApkThemeUtils.THEME_ID_DEF
                && APKTheme.getContextFromPackageName(context, packageName) != null) {
            // ApkThemeON also stores the choice again and sets restartIME.
            ApkThemeON(context, prefs, packageName);
        }
    }

    /**
     * key is one of WALLPAPER, WALLPAPER_TOP and WALLPAPER_DOWN.
     */
    public static String readWallpaperPath(SharedPreferences prefs, String key, String def) {
        return prefs.getString(key, def);
    }

    /**
     * A null path removes the key, since putString with null acts as remove.
     */
    public static void writeWallpaperPath(SharedPreferences prefs, String key, String path) {
        prefs.edit().putString(key, path).apply();
    }

    public static String readCustomThemeTextColor(SharedPreferences prefs, String def) {
        return prefs.getString(PREF_CUSTOM_THEME_TEXT_COLOR, def);
    }

    public static void writeCustomThemeTextColor(SharedPreferences prefs, String color) {
        prefs.edit().putString(PREF_CUSTOM_THEME_TEXT_COLOR, color).apply();
    }

    public static String readApkThemePackageName(SharedPreferences prefs, String def) {
        return prefs.getString(PREF_APK_THEME_PACKAGE_NAME, def);
    }

    public static void writeApkThemePackageName(SharedPreferences prefs, String packageName) {
        prefs.edit().putString(PREF_APK_THEME_PACKAGE_NAME, packageName).apply();
    }

    public static int readThemeCurrentIndex(SharedPreferences prefs, int def) {
        return prefs.getInt(PREF_THEME_CURRENT_INDEX, def);
    }

    public static void writeThemeCurrentIndex(SharedPreferences prefs, int index) {
        prefs.edit().putInt(PREF_THEME_CURRENT_INDEX, index).apply();
    }

    /**
     * THEME_ID_DEF marks a package theme, and LatinIME.applyTheme treats id 1 as the built-in
     * white theme.
     */
    public static int readThemeSettingID(SharedPreferences prefs, int def) {
        return prefs.getInt(PREF_THEME_SETTING_ID, def);
    }

    public static void writeThemeSettingID(SharedPreferences prefs, int id) {
        prefs.edit().putInt(PREF_THEME_SETTING_ID, id).apply();
    }

    /** Turns on the theme of the installed package and stores it as the choice: theme id -1 and its name. */
    public static void ApkThemeON(Context context, SharedPreferences prefs, String packageName) {
        // loadTheme calls this only after getContextFromPackageName has given a context for the
        // package.
        ApkTheme = new APKTheme(APKTheme.getContextFromPackageName(context, packageName), packageName);
        writeThemeSettingID(prefs, ApkThemeUtils.THEME_ID_DEF);
        writeApkThemePackageName(prefs, packageName);
        // Makes a running keyboard rebuild its view at its next input start, when LatinIME checks
        // the flag.
        restartIME = true;
    }

    public static void ApkThemeOFF(SharedPreferences prefs) {
        // Clears only the in-memory theme and its font. While the stored theme id stays
        // THEME_ID_DEF and the stored package is still installed, the next loadTheme turns the
        // theme back on.
        ApkTheme = null;
        ThemeFontType = null;
    }

    /**
     * The font id and name are stored separately, and loadTheme reads only the name and the
     * package.
     */
    public static int readFontSettingID(SharedPreferences prefs, int def) {
        return prefs.getInt(PREF_FONT_SETTING_ID, def);
    }

    public static void writeFontSettingID(SharedPreferences prefs, int id) {
        prefs.edit().putInt(PREF_FONT_SETTING_ID, id).apply();
    }

    public static String readFontSettingName(SharedPreferences prefs, String def) {
        return prefs.getString(PREF_FONT_SETTING_NAME, def);
    }

    public static void writeFontSettingName(SharedPreferences prefs, String name) {
        prefs.edit().putString(PREF_FONT_SETTING_NAME, name).apply();
    }

    public static String readFontSettingPackageName(SharedPreferences prefs, String def) {
        return prefs.getString(PREF_FONT_SETTING_PACKAGE_NAME, def);
    }

    public static void writeFontSettingPackageName(SharedPreferences prefs, String packageName) {
        prefs.edit().putString(PREF_FONT_SETTING_PACKAGE_NAME, packageName).apply();
    }

    /**
     * Set directly when a font is picked, without a reload; FontType wins over ThemeFontType when
     * the keys are painted.
     */
    public static void setFontType(Typeface typeface) {
        FontType = typeface;
    }

    public static void setThemeFontType(Typeface typeface) {
        ThemeFontType = typeface;
    }

    public static boolean readKeypressSoundEnabled(SharedPreferences prefs, Resources res) {
        // With no stored choice, the default comes from R.bool.config_default_sound_enabled.
        return prefs.getBoolean(PREF_SOUND_ON, res.getBoolean(R.bool.config_default_sound_enabled));
    }

    public static void writeKeypressSoundEnabled(SharedPreferences prefs, boolean enabled) {
        prefs.edit().putBoolean(PREF_SOUND_ON, enabled).apply();
    }

    /**
     * The stored name is matched, ignoring case, against the sound pack names; an unknown name
     * leaves the keyboard silent.
     */
    public static String readKeySoundSettingName(SharedPreferences prefs, String def) {
        return prefs.getString(PREF_KEY_SOUND_NAME, def);
    }

    public static void writeKeySoundSettingName(SharedPreferences prefs, String name) {
        prefs.edit().putString(PREF_KEY_SOUND_NAME, name).apply();
    }

    /**
     * The position is stored apart from the name, and nothing here checks that the two agree.
     */
    public static int readKeySoundSettingPosition(SharedPreferences prefs, int def) {
        return prefs.getInt(PREF_KEY_SOUND_POSITION, def);
    }

    public static void writeKeySoundSettingPosition(SharedPreferences prefs, int position) {
        prefs.edit().putInt(PREF_KEY_SOUND_POSITION, position).apply();
    }

    /**
     * Any key not yet stored counts as shown.
     */
    public static boolean readToolBarSetting(SharedPreferences prefs, String key) {
        return prefs.getBoolean(key, true);
    }

    /**
     * Here a missing key counts as off, unlike in readToolBarSetting.
     */
    public static boolean readToolBarSettingHideAll(SharedPreferences prefs, String key) {
        return prefs.getBoolean(key, false);
    }

    /**
     * Hide-all is read under its own key, independent of the four item flags.
     */
    public static boolean readToolBarSettingOfHideAll(SharedPreferences prefs) {
        return readToolBarSettingHideAll(prefs, PREF_TOOL_BAR_HIDE_ALL);
    }

    public static boolean readToolBarSettingOfTheme(SharedPreferences prefs) {
        return readToolBarSetting(prefs, PREF_TOOL_BAR_THEME);
    }

    public static boolean readToolBarSettingOfSelector(SharedPreferences prefs) {
        return readToolBarSetting(prefs, PREF_TOOL_BAR_SELECTOR);
    }

    public static boolean readToolBarSettingOfLocation(SharedPreferences prefs) {
        return readToolBarSetting(prefs, PREF_TOOL_BAR_LOCATION);
    }

    public static boolean readToolBarSettingOfSize(SharedPreferences prefs) {
        return readToolBarSetting(prefs, PREF_TOOL_BAR_SIZE);
    }

    public static void writeToolBarSettingOfTheme(SharedPreferences prefs, boolean shown) {
        prefs.edit().putBoolean(PREF_TOOL_BAR_THEME, shown).apply();
    }

    public static void writeToolBarSettingOfSelector(SharedPreferences prefs, boolean shown) {
        prefs.edit().putBoolean(PREF_TOOL_BAR_SELECTOR, shown).apply();
    }

    public static void writeToolBarSettingOfLocation(SharedPreferences prefs, boolean shown) {
        prefs.edit().putBoolean(PREF_TOOL_BAR_LOCATION, shown).apply();
    }

    public static void writeToolBarSettingOfSize(SharedPreferences prefs, boolean shown) {
        prefs.edit().putBoolean(PREF_TOOL_BAR_SIZE, shown).apply();
    }

    /**
     * Each item's default slot is different, 0 to 4, so on a fresh install no two items share a
     * slot. The writers store any int without a check.
     */
    public static int readToolBarSettingOfThemePop(SharedPreferences prefs) {
        return prefs.getInt(PREF_TOOL_BAR_THEME + POP_SUFFIX, 0);
    }

    public static int readToolBarSettingOfSelectorPop(SharedPreferences prefs) {
        return prefs.getInt(PREF_TOOL_BAR_SELECTOR + POP_SUFFIX, 1);
    }

    public static int readToolBarSettingOfLocationPop(SharedPreferences prefs) {
        return prefs.getInt(PREF_TOOL_BAR_LOCATION + POP_SUFFIX, 2);
    }

    public static int readToolBarSettingOfSizePop(SharedPreferences prefs) {
        return prefs.getInt(PREF_TOOL_BAR_SIZE + POP_SUFFIX, 3);
    }

    public static int readToolBarSettingOfAddPop(SharedPreferences prefs) {
        return prefs.getInt(PREF_TOOL_BAR_ADD + POP_SUFFIX, 4);
    }

    public static void writeToolBarSettingOfThemePop(SharedPreferences prefs, int position) {
        prefs.edit().putInt(PREF_TOOL_BAR_THEME + POP_SUFFIX, position).apply();
    }

    public static void writeToolBarSettingOfSelectorPop(SharedPreferences prefs, int position) {
        prefs.edit().putInt(PREF_TOOL_BAR_SELECTOR + POP_SUFFIX, position).apply();
    }

    public static void writeToolBarSettingOfLocationPop(SharedPreferences prefs, int position) {
        prefs.edit().putInt(PREF_TOOL_BAR_LOCATION + POP_SUFFIX, position).apply();
    }

    public static void writeToolBarSettingOfSizePop(SharedPreferences prefs, int position) {
        prefs.edit().putInt(PREF_TOOL_BAR_SIZE + POP_SUFFIX, position).apply();
    }

    public static void writeToolBarSettingOfAddPop(SharedPreferences prefs, int position) {
        prefs.edit().putInt(PREF_TOOL_BAR_ADD + POP_SUFFIX, position).apply();
    }

    /**
     * A one-way flag for each key the caller chooses: it reads true until
     * writeUpdateModuleFirstNoNeedTagged stores false, and nothing here sets it back.
     */
    public static boolean readUpdateModuleFirstNeedTagged(SharedPreferences prefs, String key) {
        return prefs.getBoolean(key, true);
    }

    public static void writeUpdateModuleFirstNoNeedTagged(SharedPreferences prefs, String key) {
        prefs.edit().putBoolean(key, false).apply();
    }
}
