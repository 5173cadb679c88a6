/*
 * Lists the locally available keyboard themes in a RecyclerView grid and applies the one that is
 * tapped. Each holder draws a cached preview bitmap and shows a check mark for the selected theme.
 * A tap calls setCurrentTheme, which writes the choice to the default SharedPreferences, clears
 * custom colors and wallpaper, unmarks the other themes and refreshes the old and new rows. The
 * holder then hides the input window, shows the popup and keyboard 50 ms later and posts a
 * ThemeChangedEvent.
 */
package com.android.inputmethod.latin.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.event.ThemeChangedEvent;
import com.android.inputmethod.latin.settings.CustomThemeManager;
import com.android.inputmethod.latin.settings.Settings;
import com.belvotia.appbaselibrary.adpater.FZBaseAbstractAdapter;
import com.belvotia.appbaselibrary.utils.FZUtils;
import com.belvotia.appbaselibrary.viewholder.FZBaseViewHolder;
import com.belvotia.appnetworklibrary.bean.LocalTheme;
import com.talvazo.ikeyboarduirestruct.InnerUtils.AnimatorUtil;
import com.talvazo.inputmethod.event.AnalyseEvent;
import com.talvazo.theme.APKTheme;
import com.talvazo.theme.ApkThemeUtils;
import com.talvazo.utils.BitmapCache;
import com.talvazo.utils.BitmapUtils;
import com.talvazo.utils.KeyBoard;
import com.talvazo.utils.ShowPop;
import com.jallalix.inputmethod.R;

import net.wujingchao.android.view.SimpleTagImageView;

import org.greenrobot.eventbus.EventBus;

public class LocalThemeAdapter extends FZBaseAbstractAdapter<LocalTheme> {

    private Context mContext;
    private SharedPreferences mPre;

    /**
     * Row last chosen through setCurrentTheme. It starts at -1, which the first selection passes
     * to notifyItemChanged as the old row.
     */
    private int mCurrentPosition = -1;

    public LocalThemeAdapter(Context pContext) {
        super(pContext);
        mContext = pContext;
        mPre = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Ignored when position equals mCurrentPosition, so tapping the current row rewrites nothing
     * and logs nothing. Type 0 themes store the position as both the current index and the setting
     * id. Any other type stores THEME_ID_DEF as the setting id and switches the APK theme on by
     * package name. In both cases the package name is saved, and bindViewData compares each cell
     * against it.
     */
    public void setCurrentTheme(LocalTheme selectedTheme, int position) {
        if (mCurrentPosition != position) {
            if (selectedTheme != null) {
                if (selectedTheme.type == 0) {// 原生主题
                    Settings.writeThemeCurrentIndex(mPre, position);
                    Settings.writeThemeSettingID(mPre, position);
                    Settings.restartIME = true;
                    Settings.ApkThemeOFF(mPre);
                    AnalyseEvent.LogEvent(mContext, "AppPage", "Theme", selectedTheme.title);
                } else {// Apk主题
                    Settings.writeThemeCurrentIndex(mPre, position);
                    Settings.writeThemeSettingID(mPre, ApkThemeUtils.THEME_ID_DEF);
                    Settings.ApkThemeON(mContext, mPre, selectedTheme.packageName);
                    // 关闭自定义主题字体设置
                    Settings.CUSTOM_THEME_TEXT_COLOR = null;
                    String ret = "Apk Theme";
                    // Example: a package starting with com.jb.gokeyboard.theme is logged as Go
                    // Theme, unless its name also contains jallalix, which keeps it logged as Apk
                    // Theme.
                    if (selectedTheme.packageName.startsWith("com.jb.gokeyboard.theme") && !selectedTheme.packageName.contains("jallalix")) {
                        ret = "Go Theme";
                    }
                    AnalyseEvent.LogEvent(mContext, "AppPage", "Theme", ret);
                }
                // 更新当前选中主题的信息
                Settings.writeApkThemePackageName(mPre, selectedTheme.packageName);
                setAllNoSelect(selectedTheme.packageName);
                // 取消自定义主题字体设置
                CustomThemeManager.getInstance().disableCustomThemeColor(PreferenceManager.getDefaultSharedPreferences(mContext));
                // 取消壁纸
                CustomThemeManager.getInstance().disableCustomThemeBackground(PreferenceManager.getDefaultSharedPreferences(mContext));
            }
            // The old row is refreshed before mCurrentPosition moves, then the new one; this also
            // runs when selectedTheme is null.
            notifyItemChanged(mCurrentPosition);
            mCurrentPosition = position;
            notifyItemChanged(mCurrentPosition);
        }
    }

    /***
     * 将数据集中所有的主题还原为未选中状态,除了要选中的主题
     *
     * @param packageName 要选中的主题
     */
    public void setAllNoSelect(String packageName) {
        // Entries whose packageName equals the argument keep their current flag; bindViewData is
        // what sets the chosen one to true.
        for (int i = 0; i < mDataList.size(); i++) {
            if (!mDataList.get(i).packageName.equals(packageName))
                mDataList.get(i).isSelected = false;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateContentView(parent, viewType);
    }

    private RecyclerView.ViewHolder onCreateContentView(ViewGroup parent, int viewType) {
        return new ThemeItemViewHolder(mLayoutInflater.inflate(R.layout.griditem_theme_personal, parent, false), this, mPre, mContext);
    }

    class ThemeItemViewHolder extends FZBaseViewHolder<LocalTheme> {

        @BindView(R.id.img_griditem_theme_personal)
        SimpleTagImageView mIvPicture;

        @BindView(R.id.griditem_check_theme_personal)
        ImageView mCheckView;

        @BindView(R.id.ll_content)
        LinearLayout mLinearLayout;

        LocalThemeAdapter mAdapter;

        SharedPreferences mPre;

        Context Tcontext;

        ThemeItemViewHolder(View view, LocalThemeAdapter pAdapter, SharedPreferences mPre, Context context) {
            super(view);
            mAdapter = pAdapter;
            this.mPre = mPre;
            Tcontext = context;
        }


        @Override
        public void bindViewData(LocalTheme pData) {
            setImageForImageView(pData, mIvPicture);

            // Null when no package name is stored; since equals(null) is false, no cell is then
            // newly marked.
            String packageName = Settings.readApkThemePackageName(mPre, null);
            // 是否显示new标记
            if (pData.isNew) {
                mIvPicture.setTagEnable(true);
                mIvPicture.setTagText("New");
            } else {
                mIvPicture.setTagEnable(false);
            }
            // 更新主题选中状态
            if (pData.packageName.equals(packageName)) {
                pData.isSelected = true;
            }
            // 同步选中图标的显示状态
            FZUtils.setGone(mCheckView, !pData.isSelected);
            // The heart-beat animation replays on every bind of a selected cell, including the
            // full refresh after a tap.
            if (pData.isSelected)
                AnimatorUtil.startHeartBeat(mCheckView);
        }

        @OnClick(R.id.ll_content)
        void onSelectTheme(View pView) {
            // The item at the current layout position; if getItemData returns null, the tap is
            // ignored.
            LocalTheme selectedTheme = mAdapter.getItemData(getLayoutPosition());
            if (selectedTheme != null) {
                mAdapter.setCurrentTheme(selectedTheme, getLayoutPosition());
                AnimatorUtil.startHeartBeat(mCheckView);
                // Rebinding every row lets bindViewData recompute each check mark from the flags
                // that setCurrentTheme just cleared.
                mAdapter.notifyDataSetChanged();

                // Any exception from hideWindow, such as one from a null LatinIME.mLatinIME, is
                // only logged, so the rest of the change still runs.
                try {
                    LatinIME.mLatinIME.hideWindow();
                } catch (Exception e) {
                    Log.e("test", "LatinIME.mLatinIME is null");
                }
                // The popup and keyboard are shown 50 ms later through a Handler on the current
                // thread's looper, after the window has been asked to hide.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ShowPop.showPopup(mContext);
                        KeyBoard.showKeyboard();
                    }
                }, 50);

                EventBus.getDefault().post(new ThemeChangedEvent(1));
            }
        }

        /**
         * Looks in the shared LRU cache by cacheKey first. On a miss it decodes the preview,
         * caches only a successful decode and otherwise shows the placeholder drawable, so a
         * failing preview is decoded again on every bind.
         */
        private void setImageForImageView(LocalTheme localTheme, SimpleTagImageView imageView) {
            Bitmap tmp = BitmapCache.getInstance().getBitmapFromLruCache(localTheme.cacheKey);
            if (tmp != null) {
                imageView.setImageBitmap(tmp);
            } else {
                tmp = decodeBitmap(localTheme);
                if (tmp == null) {// 图片解析失败
                    imageView.setImageResource(R.drawable.new_theme_preview_background);
                } else {// 图片解析成功
                    imageView.setImageBitmap(tmp);
                    BitmapCache.getInstance().addBitmapToLruCache(localTheme.cacheKey, tmp);
                }
            }
        }

        /**
         * 根据主题的类型,来将主题的预览图转为Bitmap
         *
         * @param theme 本主题实体
         * @return Bitmap Object
         */
        public Bitmap decodeBitmap(LocalTheme theme) {
            Bitmap result = null;
            // Built-in themes index LOCAL_THEME_PICTURES by layout position, so they must fill the
            // first rows in the same order as that array.
            if (theme.type == 0) {
                //内置皮肤
                result = BitmapUtils.decodeBitmapFromResource(mAdapter.getContext().getResources(), ApkThemeUtils.LOCAL_THEME_PICTURES[getLayoutPosition()]);
            } else if (theme.type == 1) {
                //通用(主皮肤)
                try {
                    // Types 1 and 2 read a preview from the theme package's own resources and
                    // differ only in the resource name. A missing package is caught and leaves
                    // result null, as does any other type.
                    Context skinContext = mAdapter.getContext().createPackageContext(theme.packageName, Context.CONTEXT_IGNORE_SECURITY);
                    int resId = APKTheme.getResourcesIDFromApkContext(skinContext, "keyboard_preview");
                    result = BitmapUtils.decodeBitmapFromResource(skinContext.getResources(), resId);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (theme.type == 2) {
                //副皮肤
                try {
                    Context skinContext = mAdapter.getContext().createPackageContext(theme.packageName, Context.CONTEXT_IGNORE_SECURITY);
                    int resId = APKTheme.getResourcesIDFromApkContext(skinContext, "preview_img");
                    result = BitmapUtils.decodeBitmapFromResource(skinContext.getResources(), resId);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }
}
