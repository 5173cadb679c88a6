/*
 * Manages the user-made keyboard themes: an in-memory list of WallPaperTheme entries that is
 * stored as JSON through Gson in a cache file, plus the image files that go with each entry. Each
 * entry is keyed by its timestamp string. The same timestamp names a preview image in the app
 * files directory and three background images in the wallpaper temp directory. Loading drops any
 * entry whose four images are not all present. Every add, update or delete rewrites the JSON file.
 * The remaining methods copy a chosen theme's paths and text color into the static fields and
 * preferences of Settings, or clear them, and set Settings.restartIME so the keyboard reloads.
 */
package com.android.inputmethod.latin.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.inputmethod.latin.utils.WallpaperSettingUtils;
import com.belvotia.appnetworklibrary.bean.WallPaperTheme;
import com.talvazo.theme.ApkThemeUtils;
import com.talvazo.utils.FileUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallalix.inputmethod.R;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 自定义主题的相关管理
 */
public class CustomThemeManager {

    /**
     * Holds whatever getCustomItemsFromFile last loaded, or this empty list before any load. The
     * list object is replaced on each load, so callers that keep the returned list see later
     * additions only until the next load.
     */
    private List<WallPaperTheme> mData = new ArrayList<>();//自定义主题item的集合
    /**
     * Created eagerly when the class loads; getInstance only returns this instance.
     */
    private static CustomThemeManager sInstance = new CustomThemeManager();//单例
    /**
     * Reassigned from the default shared preferences by disableInnerTheme and loadDefaultTheme
     * before each use; it holds no state between calls.
     */
    private SharedPreferences mPrefs;//sharePreference
    private static final String CUSTOM_THEME_JSON_FILE_NAME = "custom_theme_json.txt";//自定义主题有关信息的存储文件
    public static final String CUSTOM_THEME_BG_FILE_SUFFIX = "_bg";//自定义主题背景图文件后缀
    public static final String CUSTOM_THEME_PREVIEW_FILE_SUFFIX = "_prev";//自定义主题预览图文件后缀
    public static final String COLOR_PROGRESS = "color_progress";//自定义主题文字颜色条的进度Key
    private Gson mGson;//解析
    public static final String KEY_EDIT_TIMESTAMP = "timestamp_to_edit";//编辑的自定义主题时间戳
    public static final String KEY_EDIT_COLOR = "color_to_edit";//编辑的颜色

    /**
     * Matches index 0, the "undefined" entry of NAMES_AND_ATTR_IDS, whose icon id in ICON_RES_IDS
     * is -1.
     */
    private static final int ATTR_UNDEFINED = 0;
    /**
     * Parallel to ICON_RES_IDS by index (18 entries each), so an entry added to one must be added
     * at the same position in the other.
     */
    private static final String[] NAMES_AND_ATTR_IDS = {//自定义主题的图标Id代号
            "undefined",
            "shift_key",
            "delete_key",
            "settings_key",
            "space_key",
            "enter_key",
            "search_key",
            "tab_key",
            "shortcut_key",
            "shortcut_for_label",
            "space_key_for_number_layout",
            "shift_key_shifted",
            "shortcut_key_disabled",
            "tab_key_preview",
            "language_switch_key",
            "zwnj_key",
            "zwj_key",
            "emoji_key"
    };


    /**
     * Index 0 holds -1 instead of a drawable, so a lookup with index 0 returns no usable resource.
     */
    public static final int[] ICON_RES_IDS = {//自定义主题的图标资源Id
            -1,
            R.drawable.sym_keyboard_shift_gorgeous,
            R.drawable.sym_keyboard_delete_gorgeous,
            R.drawable.sym_keyboard_settings_gorgeous_dark,
            R.drawable.sym_keyboard_space_holo_dark,
            R.drawable.sym_keyboard_return_gorgeous,
            R.drawable.sym_keyboard_search_gorgeous_dark,
            R.drawable.sym_keyboard_tab_holo_dark,
            R.drawable.sym_keyboard_mic_holo_dark,
            R.drawable.sym_keyboard_label_mic_holo_dark,
            R.drawable.sym_keyboard_space,
            R.drawable.sym_keyboard_shift_locked_gorgeous,
            R.drawable.sym_keyboard_voice_off_holo_dark,
            R.drawable.sym_keyboard_feedback_tab,
            R.drawable.sym_keyboard_language_switch_gorgeous,
            R.drawable.sym_keyboard_zwnj_holo_dark,
            R.drawable.sym_keyboard_zwj_holo_dark,
            R.drawable.sym_keyboard_smiley_gorgeous
    };//与NAMES_AND_ATTR_IDS一一对应

    private CustomThemeManager() {
        // One Gson instance is reused for every read and write of the JSON file.
        mGson = new Gson();
    }

    public static synchronized CustomThemeManager getInstance() {
        return sInstance;
    }

    /**
     * 把list转为json放入文件中
     */
    public void writeCustomItemsToFile(Context context) {
        // An empty list is never written, so the cache file keeps whatever it held before.
        if ((mData == null) || (mData.size() == 0))
            return;
        String json = mGson.toJson(mData);
        FileUtils.writeStringToFileCache(context, CUSTOM_THEME_JSON_FILE_NAME, json);
    }

    /**
     * 获得文件中的有关自定义主题的信息列表
     */
    public List<WallPaperTheme> getCustomItemsFromFile(Context context) {
        String readJson = FileUtils.readStringFromFileCache(context, CUSTOM_THEME_JSON_FILE_NAME);
        // An anonymous TypeToken subclass keeps the generic List<WallPaperTheme> type, so Gson
        // builds WallPaperTheme objects rather than generic maps.
        Type type = new TypeToken<List<WallPaperTheme>>() {
        }.getType();
        mData = mGson.fromJson(readJson, type);
        // When the cache gives no JSON, Gson yields null, and the list falls back to an empty one
        // so later calls can iterate it.
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            // Filtering also deletes the leftover images of dropped entries and rewrites the JSON
            // file.
            filterAvailableItems(context);//过滤掉不存在图片资源的item
        }
        return mData;
    }

    /**
     * 增加或更新自定义主题的主题信息
     */
    public void addOrUpdateCustomItem(Context context, WallPaperTheme item) {
        String newTimestamp = item.getTimeStamp();
        String newTextColor = item.getTextcolor();
        int newProgress = item.getProgress();
        // Matching is by timestamp. A match only takes the new text color and progress; any other
        // field of the passed item is not copied.
        for (int i = 0; i < mData.size(); i++) {
            WallPaperTheme scanItem = mData.get(i);
            String timeStamp = scanItem.getTimeStamp();
            if (timeStamp.equals(newTimestamp)) {
                mData.get(i).setTextcolor(newTextColor);
                mData.get(i).setProgress(newProgress);
                writeCustomItemsToFile(context);
                return;
            }
        }
        // No entry has this timestamp, so the passed object itself is appended and later changes
        // to it also change the stored entry.
        mData.add(item);
        writeCustomItemsToFile(context);
    }

    /**
     * 检查并且过滤掉已经不需要的item
     */
    private void filterAvailableItems(Context context) {
        if ((mData == null) || (mData.size() == 0)) return;
        Iterator<WallPaperTheme> iterator = mData.iterator();
        while (iterator.hasNext()) {
            WallPaperTheme customThemeItem = iterator.next();
            // With needChecked true, an entry is kept only if all four of its images exist.
            // Otherwise the images that do exist are deleted and the entry is removed through the
            // iterator, which avoids a ConcurrentModificationException.
            if (!checkAndDeleteFilesByTimeStamp(context, customThemeItem.getTimeStamp(), true)) {
                iterator.remove();
            }
        }
        writeCustomItemsToFile(context);

    }

    /**
     * 通過时间戳得到item
     */
    public WallPaperTheme getCustomThemeItemByTimeStamp(Context context, String timeStamp) {
        // Searches only the in-memory list, so it finds nothing until the list has been loaded or
        // added to. It returns the first match.
        if ((mData == null) || (mData.size() == 0)) return null;
        for (WallPaperTheme theme : mData) {
            if (theme.getTimeStamp().equals(timeStamp)) {
                return theme;
            }
        }
        return null;
    }

    /**
     * 通过时间戳，删除item
     */
    public void deleteCustomThemeItemByTimeStamp(Context context, String timeStamp) {
        if ((mData == null) || (mData.size() == 0) || TextUtils.isEmpty(timeStamp))
            return;
        // Every entry with this timestamp is removed, duplicates included. Each removal deletes
        // all four image files without checking them first.
        Iterator<WallPaperTheme> iterator = mData.iterator();
        while (iterator.hasNext()) {
            WallPaperTheme customThemeItem = iterator.next();
            if (timeStamp.equals(customThemeItem.getTimeStamp())) {
                iterator.remove();
                checkAndDeleteFilesByTimeStamp(context, timeStamp, false);
            }
        }
        writeCustomItemsToFile(context);
    }

    /**
     * 检查并且删除文件图片
     */
    public boolean checkAndDeleteFilesByTimeStamp(Context context, String timeStamp, boolean needChecked) {
        // Example for timestamp "123": "<filesDir>/123_prev.jpg", and in the temp directory
        // "temp_top_123.jpg", "temp_down_123.jpg" and "temp_123.jpg".
        String previewPath = context.getFilesDir() + File.separator + timeStamp + CUSTOM_THEME_PREVIEW_FILE_SUFFIX + ".jpg";
        String backgroundTopPath = WallpaperSettingUtils.getTempSaveDir() + "temp_top_" + timeStamp + ".jpg";
        String backgroundDowmPath = WallpaperSettingUtils.getTempSaveDir() + "temp_down_" + timeStamp + ".jpg";
        String backgroundPath = WallpaperSettingUtils.getTempSaveDir() + "temp_" + timeStamp + ".jpg";
        File previewFile = new File(previewPath);
        File backgroundTopPathFile = new File(backgroundTopPath);
        File backgroundDowmPathFile = new File(backgroundDowmPath);
        File backgroundPathFile = new File(backgroundPath);
        boolean isPreviewFileExist = previewFile.exists();
        boolean isBackgroundTopPathExist = backgroundTopPathFile.exists();
        boolean isBackgroundDownPathExist = backgroundDowmPathFile.exists();
        boolean isBackgroundPathFileExist = backgroundPathFile.exists();
        boolean isAvailable = isPreviewFileExist && isBackgroundTopPathExist && isBackgroundDownPathExist && isBackgroundPathFileExist;
        // Without a check, every existing file is deleted. With a check, files are deleted only
        // when at least one of the four is missing. For example, if only temp_top_123.jpg is
        // missing, the other three are deleted and false is returned.
        if (!needChecked || (needChecked && !isAvailable)) {
            if (isPreviewFileExist) {
                previewFile.delete();
            }
            if (isBackgroundTopPathExist) {
                backgroundTopPathFile.delete();
            }
            if (isBackgroundDownPathExist) {
                backgroundDowmPathFile.delete();
            }
            if (isBackgroundPathFileExist) {
                backgroundPathFile.delete();
            }
        }
        // Only a checked call can return true. An unchecked call always returns false after
        // deleting.
        return needChecked ? isAvailable : false;
    }


    /**
     * 禁用内置主题的本地资源
     */
    public void disableInnerTheme(Context context) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Acts only while a lower wallpaper path is set. It then writes ApkThemeUtils.THEME_ID_DEF
        // as the theme id, flags a keyboard restart and turns the APK theme off.
        if (Settings.WallpaperPath_Down != null) {
            Settings.writeThemeSettingID(mPrefs, ApkThemeUtils.THEME_ID_DEF);
            Settings.restartIME = true;
            Settings.ApkThemeOFF(mPrefs);
        }
    }

    /**
     * 加载默认主题的本地资源
     */
    public void loadDefaultTheme(Context context) {
        // Unlike disableInnerTheme, this runs unconditionally and writes 0 both as the current
        // theme index and as the theme setting id.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Settings.restartIME = true;
        Settings.ApkThemeOFF(mPrefs);
        Settings.writeThemeCurrentIndex(mPrefs, 0);
        Settings.writeThemeSettingID(mPrefs, 0);
    }

    /**
     * 启用自定义主题背景和文字颜色
     */
    public void enableCustomThemeBackgroundAndColor(SharedPreferences prefs, WallPaperTheme customThemeItem) {
        // The stored background names are relative, so each one is prefixed with the temp save
        // directory. The static Settings fields are set first and the same values are then written
        // to prefs, so memory and storage agree.
        Settings.WallpaperPath_Top = WallpaperSettingUtils.getTempSaveDir() + customThemeItem.getBackGroundPhotoTopPath();
        Settings.WallpaperPath_Down = WallpaperSettingUtils.getTempSaveDir() + customThemeItem.getBackGroundPhotoDownPath();
        Settings.WallpaperPath = WallpaperSettingUtils.getTempSaveDir() + customThemeItem.getBackGroundPhotoPath();
        Settings.CUSTOM_THEME_TEXT_COLOR = customThemeItem.getTextcolor();
        Settings.writeWallpaperPath(prefs, Settings.WALLPAPER_DOWN, Settings.WallpaperPath_Down);
        Settings.writeWallpaperPath(prefs, Settings.WALLPAPER_TOP, Settings.WallpaperPath_Top);
        Settings.writeWallpaperPath(prefs, Settings.WALLPAPER, Settings.WallpaperPath);
        Settings.writeCustomThemeTextColor(prefs, Settings.CUSTOM_THEME_TEXT_COLOR);
        Settings.restartIME = true;
    }

    /**
     * 禁用自定义主题背景
     */
    public void disableCustomThemeBackground(SharedPreferences prefs) {
        // Clears both the static paths and the stored preferences. Text color is left alone;
        // disableCustomThemeColor handles that separately.
        Settings.WallpaperPath_Top = null;
        Settings.WallpaperPath_Down = null;
        Settings.WallpaperPath = null;
        Settings.writeWallpaperPath(prefs, Settings.WALLPAPER_TOP, null);
        Settings.writeWallpaperPath(prefs, Settings.WALLPAPER_DOWN, null);
        Settings.writeWallpaperPath(prefs, Settings.WALLPAPER, null);
        Settings.restartIME = true;
    }

    /**
     * 禁用自定义主题文字颜色
     */
    public void disableCustomThemeColor(SharedPreferences prefs) {
        // Unlike the background methods, this leaves Settings.restartIME unchanged.
        Settings.CUSTOM_THEME_TEXT_COLOR = null;
        Settings.writeCustomThemeTextColor(prefs, null);
    }

    /**
     * 获取自定义主题图标的资源Id
     */
    public int getCustomRawIconResId(int iconIndex) {
        // iconIndex must be 0 to 17. For example, 2 ("delete_key" in NAMES_AND_ATTR_IDS) returns
        // the delete-key drawable.
        return ICON_RES_IDS[iconIndex];
    }
}
