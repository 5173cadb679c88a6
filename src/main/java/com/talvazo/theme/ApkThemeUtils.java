/*
 * Builds and tracks a theme picker grid: the built-in themes, then installed packages named with
 * the "com.jb.gokeyboard.theme" prefix. Prefixed packages that contain "jallalix" come first, and
 * after a divider row come the other prefixed packages. The constructor and onResume load the
 * saved selection from shared preferences. onResume also starts a worker-thread scan that rebuilds
 * the package lists and titles and posts STOP to the handler when it finishes. onPause cancels any
 * running scan and writes the selection back. The adapter's calls map a grid position onto one of
 * the three groups with the same layout arithmetic, and the synchronized ones share this object's
 * lock with the scan.
 */
package com.talvazo.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;

import com.android.inputmethod.latin.settings.Settings;
import com.talvazo.inputmethod.event.AnalyseEvent;
import com.talvazo.utils.BitmapUtils;
import com.jallalix.inputmethod.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// 处理apk主题的工具类
public class ApkThemeUtils {
    private final Context mContext;

    /**
     * Holds one entry per first-group package, in step by index with mApkThemeContexts; each one's
     * title is appended to mIThemeTitles in the same order.
     */
    public List<String> mApkThemeList = new ArrayList<String>();// apk主题包名
    /**
     * Package contexts are used to read each package's preview image and app name.
     */
    public List<Context> mApkThemeContexts = new ArrayList<Context>();
    /**
     * Second-group package names, in step by index with mGoThemeContexts; they add no titles.
     */
    public List<String> mGoThemeList = new ArrayList<String>();// go主题包
    public List<Context> mGoThemeContexts = new ArrayList<Context>();
    /**
     * Holds the built-in titles from the themeList array followed by one title per first-group
     * package; its size drives all of the grid layout arithmetic.
     */
    public List<String> mIThemeTitles = new ArrayList<String>(); // 名字

    // 当前正在使用的主题文件
    public String mCurrentPackageName;// go或apk包名字
    /**
     * The package name as last loaded from preferences; onPause applies a package theme only when
     * the current one differs from it.
     */
    public String mOldPackageName;// 旧的go或者apk包名，作对比
    /**
     * Holds the selected built-in theme, or THEME_ID_DEF whenever a package theme is selected.
     */
    public int mCurrentThemeID;// 当前的本地主题
    public int mOldThemeId = THEME_ID_DEF;// 旧的本地Theme
    /**
     * Grid position of the checked item; setCheckViewAndText compares against it.
     */
    public int mCurrentIndexID;// 当前的index ID

    /**
     * Preview drawables of the built-in themes; their count is the number of leading grid
     * positions that are built-in themes.
     */
    public static final int[] LOCAL_THEME_PICTURES = { R.drawable.keyboard_preview_black, R.drawable.keyboard_preview_white };
    public final static int THEME_ID_DEF = -1;
    /**
     * Message what posted to the handler when a scan completes without being cancelled.
     */
    public final static int STOP = 0x10000;

    private SharedPreferences mPrefs;
    private final Handler mHandler;
    /**
     * Column count used only by getCount.
     */
    private final int NumColumns = 2;
    /**
     * Volatile so the scan thread sees onPause setting it and stops before the next package.
     */
    private volatile boolean flagCancalScan = false;

    public ApkThemeUtils(Context context, Handler handler) {

        if (context == null)
            throw new NullPointerException("ApkThemeUtils construction parameter context should not be NULL");

        mContext = context;
        mHandler = handler;

        mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);

        mCurrentThemeID = Settings.readThemeSettingID(mPrefs, THEME_ID_DEF);

        // 如果当前主题在本地主题之内
        if (mCurrentThemeID <= LOCAL_THEME_PICTURES.length - 1 && mCurrentThemeID >= 0) {
            // For a built-in theme, the grid position equals its ID.
            mCurrentIndexID = mCurrentThemeID;
        } else {
            // Otherwise a package theme is assumed, and the saved grid index is used until a scan
            // confirms or resets it.
            mCurrentThemeID = THEME_ID_DEF;
            mCurrentIndexID = Settings.readThemeCurrentIndex(mPrefs, 0);
        }
        // Snapshot kept so onPause can tell whether the built-in selection changed.
        mOldThemeId = mCurrentThemeID;
        mOldPackageName = Settings.readApkThemePackageName(mPrefs, null);
        mCurrentPackageName = mOldPackageName;

        getIThemeTitles();
    }

    public void onResume() {
        // Repeats the constructor's load, so the selection is reread from preferences on each
        // resume.
        mCurrentThemeID = Settings.readThemeSettingID(mPrefs, THEME_ID_DEF);
        if (mCurrentThemeID <= LOCAL_THEME_PICTURES.length - 1 && mCurrentThemeID >= 0)
        {
            mCurrentIndexID = mCurrentThemeID;
        } else {
            mCurrentThemeID = THEME_ID_DEF;
            mCurrentIndexID = Settings.readThemeCurrentIndex(mPrefs, 0);
        }
        mOldThemeId = mCurrentThemeID;
        mOldPackageName = Settings.readApkThemePackageName(mPrefs, null);
        mCurrentPackageName = mOldPackageName;

        // Must be cleared before the new scan starts, otherwise it would return at its first
        // package.
        flagCancalScan = false;
        startScanApkThemeList();
    }

    public void onPause() {
        // A running scan returns false at its next package and posts no STOP.
        flagCancalScan = true;
        // The index is saved every time; the constructor reads it back when the saved ID is not a
        // built-in one.
        Settings.writeThemeCurrentIndex(mPrefs, mCurrentIndexID);
        // 如果本地主题在切换
        if (mOldThemeId != mCurrentThemeID && mCurrentThemeID > THEME_ID_DEF) {
            // Updating the snapshot keeps a second onPause without a new click from writing again.
            mOldThemeId = mCurrentThemeID;
            Settings.writeThemeSettingID(mPrefs, mCurrentThemeID);
            Settings.restartIME = true;
            Settings.ApkThemeOFF(mPrefs);

            // The title is picked by built-in ID from the start of mIThemeTitles, where the
            // themeList array entries sit.
            String ret = mIThemeTitles.get(mCurrentThemeID);
            AnalyseEvent.LogEvent(mContext, "AppPage", "Theme", ret);

        } else if (mCurrentPackageName != null && !mCurrentPackageName.equals(mOldPackageName)) {
            // Runs only when no new built-in theme was chosen and a package other than the loaded
            // one is selected.
            Settings.ApkThemeON(mContext, mPrefs, mCurrentPackageName);

            String ret = "Apk Theme";
            // The log label is chosen from the package name prefix.
            if (mCurrentPackageName.startsWith("com.jb.gokeyboard.theme")) {
                ret = "Go Theme";
            }

            AnalyseEvent.LogEvent(mContext, "AppPage", "Theme", ret);
        }
    }

    private void getIThemeTitles() {
        mIThemeTitles.clear();
        Collections.addAll(mIThemeTitles, mContext.getResources().getStringArray(R.array.themeList));
    }

    /**
     * Positions below LOCAL_THEME_PICTURES.length are built-in themes, the next
     * mApkThemeList.size() positions are first-group packages, and positions where computeGoIndex
     * is non-negative are second-group ones. Placeholder and divider cells fall through every
     * branch and change nothing. Clicking the item already selected also changes nothing and skips
     * the refresh.
     */
    public synchronized void clickThemeItem(int position, ThemeAdapter adapter) {
        // 前几项为本地主题
        if (position > -1 && position < LOCAL_THEME_PICTURES.length  && mCurrentThemeID != position) {
            mCurrentThemeID = position;
            mCurrentIndexID = position;
            mCurrentPackageName = null;// 取消其它选定项
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        } else if (position >= LOCAL_THEME_PICTURES.length && position < LOCAL_THEME_PICTURES.length + mApkThemeList.size()) {
            String packageName = mApkThemeList.get(position - LOCAL_THEME_PICTURES.length);
            if (!packageName.equals(mCurrentPackageName)) {
                mCurrentPackageName = packageName;
                mCurrentThemeID = THEME_ID_DEF;// 取消本地定选定项
                mCurrentIndexID = position;
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (computeGoIndex(position) >= 0){
            int goIndex = computeGoIndex(position);
            String packageName = mGoThemeList.get(goIndex);
            if (!packageName.equals(mCurrentPackageName)) {
                mCurrentPackageName = packageName;
                mCurrentThemeID = THEME_ID_DEF;// 取消本地定选定项
                mCurrentIndexID = position;

                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The key is the drawable ID as text for built-in themes and the package name otherwise; it is
     * null for placeholder and divider cells, which callers skip.
     */
    public synchronized String getLruCacheKey(int position) {
        String key = null;
        if (position < LOCAL_THEME_PICTURES.length) {
            key = Integer.toString(LOCAL_THEME_PICTURES[position]);
        } else if (position >= LOCAL_THEME_PICTURES.length && position < LOCAL_THEME_PICTURES.length + mApkThemeList.size()) {
            Context cc = mApkThemeContexts.get(position - LOCAL_THEME_PICTURES.length);
            key = cc.getPackageName();
        } else if (computeGoIndex(position) >= 0) {
            Context cc = mGoThemeContexts.get(computeGoIndex(position));
            key = cc.getPackageName();
        }

        return key;
    }

    /**
     * The two package groups keep their preview under different resource names, looked up in each
     * package's own resources.
     */
    public synchronized Bitmap decodeBitmap(int position) {
        Bitmap bitmap = null;
        if (position < LOCAL_THEME_PICTURES.length) {
            bitmap = BitmapUtils.decodeBitmapFromResource(mContext.getResources(), LOCAL_THEME_PICTURES[position]);
        } else if (position >= LOCAL_THEME_PICTURES.length && position < LOCAL_THEME_PICTURES.length + mApkThemeList.size()) {
            Context cc = mApkThemeContexts.get(position - LOCAL_THEME_PICTURES.length);
            bitmap = BitmapUtils.decodeBitmapFromResource(cc.getResources(),
                    APKTheme.getResourcesIDFromApkContext(cc, "keyboard_preview"));
        } else if (computeGoIndex(position) >= 0) {
            Context cc = mGoThemeContexts.get(computeGoIndex(position));
            bitmap = BitmapUtils.decodeBitmapFromResource(cc.getResources(),
                    APKTheme.getResourcesIDFromApkContext(cc, "preview_img"));
        }

        return bitmap;
    }

    public void setCheckViewAndText(int position, View checkView) {
        // INVISIBLE rather than GONE keeps every cell's layout the same size.
        if (position == mCurrentIndexID) {
            checkView.setVisibility(View.VISIBLE);
        } else {
            checkView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Example: 3 titles and 2 second-group packages give (4 / 2) * 2 + 2 + 2 = 8 cells. Positions
     * 0-2 are titles, 3 is a placeholder filling the odd row, 4-5 form the divider row and 6-7 are
     * the second group. Without second-group packages there is no divider row.
     */
    public synchronized int getCount() {
        int size = mIThemeTitles.size();
        if (!mGoThemeList.isEmpty()) {
            size = ((size + 1) / NumColumns) * NumColumns + 2 + mGoThemeList.size();
        }

        return size;
    }

    public synchronized int computeGoIndex(int position) {
        // Rounds the title count up to even and skips the two-cell divider row; with 3 titles this
        // is position - 6, negative for any position before the second group.
        return position - (mIThemeTitles.size() + 1) / 2 * 2 - 2;
    }

    private void startScanApkThemeList() {
        // Each call starts a new thread; the synchronized scan makes overlapping threads run one
        // after another.
        Thread td = new Thread() {
            @Override
            public void run() {
                runnableScanApkThemeList();
            }
        };
        td.start();
    }

    /**
     * Runs on a worker thread; synchronized, so scans started by quick resumes run one after the
     * other instead of interleaving their list rebuilds, and the grid's reads and clicks (the
     * synchronized methods above) wait until the lists are rebuilt.
     */
    synchronized void runnableScanApkThemeList() {
        // All lists are emptied and the titles are reset to the built-in ones before refilling, so
        // a rescan never duplicates entries.
        mApkThemeList.clear();
        mApkThemeContexts.clear();
        mGoThemeList.clear();
        mGoThemeContexts.clear();
        getIThemeTitles();

        if (scanApkThemeList(mContext, mApkThemeList, mApkThemeContexts)) {// 返回false表示扫描被取消
            Message msg = new Message();
            msg.what = STOP;
            if (null != mHandler) {
                mHandler.sendMessage(msg);
            }
        }
    }

    private boolean scanApkThemeList(Context context, List<String> apkThemeList, List<Context> apkThemeContexts) {
        try {
            // True when the saved selection is a package item that must be found again among the
            // installed packages.
            boolean flag = (mCurrentIndexID > (LOCAL_THEME_PICTURES.length - 1));// true:
                                                                                 // 标识需要重置主题
                                                                                 // false:
                                                                                 // 正常进行
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> packInfos = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            int apkIndex = 0;
            int goIndex = 0;
            int apkNum = 0;
            int goNum = 0;
            // Cancellation is checked once per package, before any list is touched for it.
            for (PackageInfo packInfo : packInfos) {
                if (flagCancalScan) {
                    return false;
                }

                String packname = packInfo.packageName;

                // Packages with this prefix are apk themes when the name contains "jallalix" and
                // go themes otherwise.
                if (packname.startsWith("com.jb.gokeyboard.theme") && packname.contains("jallalix")) {
                    // A package gone by now is skipped before it is counted or its name goes in,
                    // so names, contexts and titles stay in step and the scan goes on.
                    Context slaveContext;
                    try {
                        slaveContext = context.createPackageContext(packname, Context.CONTEXT_IGNORE_SECURITY);
                    } catch (PackageManager.NameNotFoundException e) {
                        continue;
                    }
                    // Counters are 1-based, so an index left at 0 means the saved package was not
                    // found in that group.
                    apkNum++;
                    apkThemeList.add(packname);
                    apkThemeContexts.add(slaveContext);
                    mIThemeTitles.add(APKTheme.getAppName(slaveContext));
                    // Only the first match is recorded, because the flag is cleared at once.
                    if (flag && packname.equals(mCurrentPackageName)) {
                        apkIndex = apkNum;
                        flag = false;
                    }

                } else if (packname.startsWith("com.jb.gokeyboard.theme") && !packname.contains("jallalix")) {
                    Context slaveContext;
                    try {
                        slaveContext = context.createPackageContext(packname, Context.CONTEXT_IGNORE_SECURITY);
                    } catch (PackageManager.NameNotFoundException e) {
                        continue;
                    }
                    goNum++;
                    mGoThemeList.add(packname);
                    mGoThemeContexts.add(slaveContext);
                    if (flag && packname.equals(mCurrentPackageName)) {
                        goIndex = goNum;
                        flag = false;
                    }
                }

            }

            // 如果需要重置为本地主题
            if (flag) {
                // The saved package is no longer installed, so the selection falls back to the
                // first built-in theme.
                mCurrentIndexID = 0;
                mCurrentThemeID = 0;
                mCurrentPackageName = null;
                // 如果apk主题
            } else if (null != mCurrentPackageName) {
                if (0 != apkIndex) {
                    // Example: the saved package found as the 2nd first-group package with two
                    // built-in themes gives 2 + 1 = 3.
                    mCurrentIndexID = LOCAL_THEME_PICTURES.length + (apkIndex - 1);
                } else {
                    // Inverse of computeGoIndex, computed after the loop so the title count
                    // includes every first-group package. Example: 3 titles and goIndex 1 give 4 +
                    // 1 + 2 - 1 = 6.
                    mCurrentIndexID = (mIThemeTitles.size() + 1) / 2 * 2 + goIndex + 2 - 1;
                }
                mCurrentThemeID = THEME_ID_DEF; // 取消本地定选定项
            }
        } catch (Exception ex) {

        }
        // Any other exception, such as a failed package listing, also ends up here, and STOP is
        // sent with what was found.
        return true;
    }

    /**
     * gridview每行包含2item，故通过当前项position判断是否为需要显示的divider
     * @param position
     * @return boolean true当前项应为divider或占位视图
     */
    public synchronized boolean checkDividerView(int position) {
        if (position >= mIThemeTitles.size()) {
            // Example: with 3 titles, offset is position - 3, so positions 3, 4 and 5 give 0, 1
            // and 2. With 4 titles it is also position - 3, but the first position checked is 4,
            // giving offset 1, so an even count gets no placeholder.
            int offset = position - mIThemeTitles.size() + 1 - (mIThemeTitles.size() + 1) / 2 + mIThemeTitles.size() / 2;
            if (0 <= offset && offset < 3) {
                return true;
            }
        }

        return false;
    }

    /**
     * 显示Divider和占位视图(显示在本地主题的next item)
     */
    public synchronized View createDividerView(int position, View view) {
        View v;
        if (position >= mIThemeTitles.size()) {
            int offset = position - mIThemeTitles.size() + 1 - (mIThemeTitles.size() + 1) / 2 + mIThemeTitles.size() / 2;
            // Offset 0 is a hidden item cell filling the odd last title row, 1 is the visible
            // divider and 2 is a hidden divider filling the row's second column. The item layout
            // is reused for 0, while dividers are inflated fresh each time.
            switch (offset) {
            case 0:
                if  (null == view) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.griditem_theme_personal, null);
                }
                view.setVisibility(View.INVISIBLE);
                v =  view;
                break;
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.theme_go_divider, null);
                v = view;
                break;

            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.theme_go_divider, null);
                view.setVisibility(View.INVISIBLE);
                v =  view;
                break;
            default:
                v = null;
                break;
            }
        } else {
            v = null;
        }

        return v;
    }
}
