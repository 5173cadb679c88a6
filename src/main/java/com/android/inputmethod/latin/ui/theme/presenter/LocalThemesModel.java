/*
 * Builds the list of local keyboard themes and tracks which installed theme packages are new to
 * the user. onLoadLocalThemes does its work on an IO thread and hands the result to the subscriber
 * on the main thread. The built-in themes from the themeList array come first, then one entry for
 * each installed package with the theme prefix. Each of those entries is flagged new if its
 * package name is missing from the JSON list kept under the "list" preference key. That list is
 * rewritten through setList and set, which share the editor made in the constructor, before the
 * result is emitted.
 */
package com.android.inputmethod.latin.ui.theme.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.Log;

import com.belvotia.appnetworklibrary.api.HttpApiMethods;
import com.belvotia.appnetworklibrary.bean.LocalTheme;
import com.belvotia.appnetworklibrary.model.base.BaseModel;
import com.belvotia.appnetworklibrary.mvp.theme.LocalThemeContract;
import com.belvotia.appnetworklibrary.param.base.BasePageParam;
import com.talvazo.theme.ApkThemeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallalix.inputmethod.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocalThemesModel extends BaseModel implements LocalThemeContract.Model {

    protected BasePageParam param;
    protected Context mContext;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * Caches the default preferences and a single editor; set reuses that editor for every write.
     */
    public LocalThemesModel(Context context, HttpApiMethods api) {
        super(api);
        mContext = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    @Override
    public void onLoadLocalThemes(final Context context, Subscriber<List<LocalTheme>> subscriber) {
        final Gson gson = new Gson();
        final List<LocalTheme> themes = new ArrayList<>();
        List<String> themesName = new ArrayList<>();
        // The string "null" is the default that marks a first run with no saved list. The value is
        // read on the calling thread when the load is requested, not when the background work
        // runs.
        String themesNameListJson = preferences.getString("list", "null");
        // The body runs on an IO thread once the subscriber subscribes, and its emissions are
        // observed on the main thread.
        Observable.create(new Observable.OnSubscribe<List<LocalTheme>>() {
            @Override
            public void call(Subscriber<? super List<LocalTheme>> subscriber) {
                // Built-in themes come first, so they lead the emitted list.
                themes.addAll(getSystemDefaultThemes());


                /**
                 * @Desc: 将系统主题打头
                 */
                ArrayList<LocalTheme> inKeyboardThemes = new ArrayList<LocalTheme>();
                ArrayList<LocalTheme> goKeyboardThemes = new ArrayList<LocalTheme>();
                // The saved names are read once, so each new package found below is kept.
                List<String> newThemeName = themesNameListJson.equals("null") ? new ArrayList<String>()
                        : gson.<List<String>>fromJson(themesNameListJson, new TypeToken<List<String>>() {
                }.getType());
                if (inKeyboardThemes.size() > 0) {
                    themes.add(new LocalTheme(context.getString(R.string.title_theme), "Default", "Default", 0, true, null));
                    themes.addAll(inKeyboardThemes);
                }
                if (goKeyboardThemes.size() > 0) {
                    themes.add(new LocalTheme(context.getString(R.string.fragment_theme_personal_txt), "Default", "Default", 0, true, null));
                    themes.addAll(goKeyboardThemes);
                }

                /**
                 * @Desc:1.找出已安装的主题  2.判断是不是新主题 (新主题的标准是记录安装过的主题list里没有)
                 *              3.记录最新的安装写到SharedPreference
                 */
                List<PackageInfo> packageInfoList = mContext.getPackageManager().getInstalledPackages(0);
                //loop through installed packages
                for (int j = 0; j < packageInfoList.size(); j++) {
                    PackageInfo packageInfo = packageInfoList.get(j);
                    // Only packages whose name starts with com.jb.gokeyboard.theme count as
                    // themes. Among those, names containing "jallalix" get type 1 and all others
                    // type 2, so type never stays 0.
                    if (packageInfo.packageName != null && packageInfo.packageName.startsWith("com.jb.gokeyboard.theme")) {
                        int type = 0;
                        if (packageInfo.packageName.startsWith("com.jb.gokeyboard.theme") && !packageInfo
                                .packageName.contains("jallalix")) {
                            type = 2;
                        } else if (packageInfo.packageName.startsWith("com.jb.gokeyboard.theme")
                                && packageInfo.packageName.contains("jallalix")) {
                            type = 1;
                        }
                        ApplicationInfo info = null;
                        Resources resources = null;
                        try {
                            info = mContext.getPackageManager().getApplicationInfo(packageInfo
                                    .packageName, 0);
                            resources = mContext.getPackageManager().getResourcesForApplication
                                    (info);
                        } catch (PackageManager.NameNotFoundException e) {
                            // Uninstalled since the listing: the package is skipped.
                            info = null;
                            continue;
                        }
                        // Looks up the package's own preview_img drawable by its full name;
                        // getIdentifier returns 0 when there is none, and the placeholder drawable
                        // is used instead.
                        int previewResourceId = resources.getIdentifier(packageInfo.packageName +
                                ":drawable/" + "preview_img", null, null);
                        Drawable icon;
                        if (previewResourceId == 0) {
                            icon = mContext.getResources().getDrawable(R.drawable.item_zhanwei);
                        } else {
                            icon = resources.getDrawable(previewResourceId);
                        }
                        String name = (String) mContext.getPackageManager().getApplicationLabel(info);
                        LocalTheme theme = new LocalTheme(name, packageInfo.packageName, packageInfo.packageName, type,
                                true, icon);
                        // On a first run every theme found counts as new. Otherwise, if the saved
                        // list holds package P and packages P and Q are found, only Q is new and
                        // the saved list becomes [P, Q]. Names are only ever added, so a package
                        // that is removed and installed again is not new a second time.
                        if (themesNameListJson.equals("null")) {//第一次安装应用
                            theme.isNew = true;
                            newThemeName.add(theme.packageName);
                        } else {
                            if (!newThemeName.contains(theme.packageName)) {
                                theme.isNew = true;
                                newThemeName.add(theme.packageName);
                            } else {
                                theme.isNew = false;
                            }
                        }

                        themes.add(theme);
                    }
                }
                // Written after the loop and before the result is emitted, so the next load
                // already treats these packages as seen.
                setList("list", newThemeName);

                subscriber.onNext(themes);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Serialises the list to a JSON array with Gson and stores it under tag through set.
     */
    public <T> void setList(String tag, List<T> list) {
        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(list);
        set(tag, strJson);
    }

    /**
     * commit writes synchronously on the calling thread, which here is the IO thread of the load.
     */
    public void set(String tag, String strJson) {
        editor.putString(tag, strJson);
        editor.commit();
    }


    /**
     * Each entry takes its name from themeList at index i, the matching LOCAL_THEME_PICTURES id as
     * a string, type 0, no icon and false for the flag. Any exception stops the loop and is
     * logged, and the themes added before it are returned.
     */
    private ArrayList<LocalTheme> getSystemDefaultThemes() {

        ArrayList<LocalTheme> themes = new ArrayList<>();
        String[] themeList = mContext.getResources().getStringArray(R.array.themeList);
        int i = 0;
        try {
            for (i = 0; i < themeList.length; i++) {
                themes.add(new LocalTheme(themeList[i], themeList[i], Integer.toString
                        (ApkThemeUtils.LOCAL_THEME_PICTURES[i]), 0, false, null));
            }
        } catch (Exception e) {
            Log.e("ThemeSetting", e.toString());
        }
        return themes;
    }
}
