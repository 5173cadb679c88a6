/*
 * Shows the user's saved custom wallpaper themes in a RecyclerView grid after one header cell that
 * starts creating a new theme. Each content holder draws a preview from the app's files directory,
 * cached by full path, and checks cells whose timestamp appears in Settings.WallpaperPath or
 * WallpaperPath_Down. Holders also handle preview, edit and delete taps. Previewing applies the
 * theme through the default SharedPreferences, or restores the default theme if its files are
 * gone. It then hides the input window, shows the popup and keyboard 50 ms later and posts a
 * ThemeChangedEvent. Deleting a theme in use also restores the default theme.
 */
package com.android.inputmethod.latin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.event.ThemeChangedEvent;
import com.android.inputmethod.latin.settings.CustomThemeActivity;
import com.android.inputmethod.latin.settings.CustomThemeManager;
import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latin.utils.WallpaperSettingUtils;
import com.belvotia.appbaselibrary.adpater.FZBaseAbstractMultipleItemAdapter;
import com.belvotia.appbaselibrary.viewholder.FZBaseViewHolder;
import com.belvotia.appnetworklibrary.bean.WallPaperTheme;
import com.talvazo.ikeyboarduirestruct.view.fragment.WallPaperFragment;
import com.talvazo.theme.ApkThemeUtils;
import com.talvazo.utils.BitmapCache;
import com.talvazo.utils.KeyBoard;
import com.talvazo.utils.ShowPop;
import com.jallalix.inputmethod.R;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class WallPaperThemeAdapter extends FZBaseAbstractMultipleItemAdapter<WallPaperTheme> {

    private SharedPreferences mPre;
    /**
     * Layout position of the previewed row, or -1 when none. onPreviewTheme sets it, including to
     * -1 when a theme's files are unavailable.
     */
    private int mCurrentPosition = -1;
    private Context mContext;

    public WallPaperThemeAdapter(Context pContext) {
        super(pContext);
        mContext = pContext;
        // mHeaderCount of 1 gives the grid its single header cell, the create-theme button built
        // by onCreateHeaderView.
        mHeaderCount = 1;
        mPre = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * An equal position does nothing; otherwise the old row is refreshed, then the new one, so
     * both check marks are rebound.
     */
    public void setCurrentPosition(int currentPosition) {
        if (mCurrentPosition != currentPosition) {
            notifyItemChanged(mCurrentPosition);
            mCurrentPosition = currentPosition;
            notifyItemChanged(mCurrentPosition);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderView(ViewGroup parent) {
        return new HeaderItemViewHolder(mLayoutInflater.inflate(R.layout.include_wall_paper_theme_header_view, parent, false), this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentView(ViewGroup parent, int viewType) {
        return new WallPaperThemeItemViewHolder(mLayoutInflater.inflate(R.layout.custom_grid_theme_item_layout, parent, false), this, mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBottomView(ViewGroup parent) {
        return null;
    }

    class WallPaperThemeItemViewHolder extends FZBaseViewHolder<WallPaperTheme> {

        @BindView(R.id.custom_thme_grid_img)
        ImageView mIvPicture;

        @BindView(R.id.griditem_check_custom_theme)
        ImageView mIvCheckView;

        WallPaperThemeAdapter mAdapter;

        Context mTContext;

        WallPaperThemeItemViewHolder(View view, WallPaperThemeAdapter pAdapter, Context context) {
            super(view);
            mAdapter = pAdapter;
            mTContext = context;
        }

        @Override
        public void bindViewData(WallPaperTheme pData) {
            // The check mark shows when either wallpaper path contains this item's timestamp.
            // While WallpaperPath_Down is null the mark is always hidden.
            String timeStamp = pData.getTimeStamp();
            if (Settings.WallpaperPath_Down != null) {
                if ((Settings.WallpaperPath != null && Settings.WallpaperPath.contains(timeStamp))
                        || Settings.WallpaperPath_Down.contains(timeStamp)) {
                    mIvCheckView.setVisibility(View.VISIBLE);
                } else {
                    mIvCheckView.setVisibility(View.GONE);
                }
            } else {
                mIvCheckView.setVisibility(View.GONE);
            }
            setImageForImageView(pData, mIvPicture);
        }

        /**
         * The full file path under the files directory doubles as the cache key. On a miss the
         * file is decoded and only a successful decode is cached. A missing or unreadable file
         * shows the loading drawable and is tried again on the next bind.
         */
        private void setImageForImageView(WallPaperTheme customThemeItem, ImageView imageView) {
            String key = mAdapter.getContext().getFilesDir() + File.separator + customThemeItem.getPreviewPhotoPath();
            Bitmap tmp = BitmapCache.getInstance().getBitmapFromLruCache(key);
            if (tmp != null) {
                imageView.setImageBitmap(tmp);
            } else {
                tmp = BitmapFactory.decodeFile(key);
                if (tmp != null) {// 图片解析成功
                    imageView.setImageBitmap(tmp);
                    BitmapCache.getInstance().addBitmapToLruCache(key, tmp);
                } else {// 图片解析失败
                    imageView.setImageResource(R.drawable.loading);
                }
            }
        }

        @OnClick(R.id.edit_custom_item)
        void onEditTheme() {
            // The timestamp, text color and color progress are passed so that CustomThemeActivity
            // opens on this theme. FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an
            // existing instance of it.
            WallPaperTheme customThemeItem = mAdapter.getItemData(getLayoutPosition());
            if (customThemeItem != null) {
                String timeStamp = customThemeItem.getTimeStamp();
                String color = customThemeItem.getTextcolor();
                int colorProgress = customThemeItem.getProgress();
                Intent intent = new Intent(mAdapter.getContext(), CustomThemeActivity.class);
                intent.putExtra(CustomThemeManager.KEY_EDIT_TIMESTAMP, timeStamp);
                intent.putExtra(CustomThemeManager.KEY_EDIT_COLOR, color);
                intent.putExtra(CustomThemeManager.COLOR_PROGRESS, colorProgress);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mAdapter.getContext().startActivity(intent);
            }
        }

        @OnClick(R.id.delete_custom_item)
        void onDeleteTheme() {
            WallPaperTheme customThemeItem = mAdapter.getItemData(getLayoutPosition());
            if (customThemeItem != null) {
                String timeStamp = customThemeItem.getTimeStamp();
                // The theme's stored files are deleted before its row leaves the list.
                CustomThemeManager.getInstance().deleteCustomThemeItemByTimeStamp(mAdapter.getContext(), timeStamp);
                mAdapter.removeItem(getLayoutPosition() - 1);

                // 当要删除的主题是当前使用的主题时,要将当前使用的回退到默认值
                if (Settings.WallpaperPath != null && Settings.WallpaperPath_Down != null) {
                    // Both paths must be non-null for the fallback; if either is null, nothing is
                    // reverted even when the other holds this timestamp.
                    if (Settings.WallpaperPath.contains(timeStamp) || Settings.WallpaperPath_Down.contains(timeStamp)) {
                        CustomThemeManager.getInstance().disableCustomThemeBackground(mAdapter.mPre);
                        CustomThemeManager.getInstance().disableCustomThemeColor(mAdapter.mPre);
                        CustomThemeManager.getInstance().loadDefaultTheme(mAdapter.getContext());
                        // Event code 2 tells listeners that the active theme was deleted.
                        EventBus.getDefault().post(new ThemeChangedEvent(2));
                    }
                }

            }
        }

        @OnClick(R.id.custom_thme_grid_img)
        void onPreviewTheme(View pView) {
            WallPaperTheme customThemeItem = mAdapter.getItemData(getLayoutPosition());
            if (customThemeItem != null) {
                // The boolean from checkAndDeleteFilesByTimeStamp decides whether the theme is
                // applied or the default theme is restored.
                boolean isAvailable = CustomThemeManager.getInstance().checkAndDeleteFilesByTimeStamp(mAdapter.getContext(), customThemeItem.getTimeStamp(), true);
                if (isAvailable) {
                    // Applying the wallpaper also disables the inner theme and writes a current
                    // index of -1, the setting id THEME_ID_DEF and a null APK package name. As a
                    // result, no local theme cell matches the saved package name in
                    // LocalThemeAdapter any more.
                    mAdapter.setCurrentPosition(getLayoutPosition());
                    CustomThemeManager.getInstance().enableCustomThemeBackgroundAndColor(mAdapter.mPre, customThemeItem);
                    CustomThemeManager.getInstance().disableInnerTheme(mAdapter.getContext());
                    // 取消互动皮肤
                    Settings.writeThemeCurrentIndex(mAdapter.mPre, -1);
                    Settings.writeThemeSettingID(mAdapter.mPre, ApkThemeUtils.THEME_ID_DEF);
                    Settings.writeApkThemePackageName(mAdapter.mPre, null);
                } else {
                    // Without its files, the selection is cleared and the default theme restored
                    // before a toast explains why.
                    mAdapter.setCurrentPosition(-1);
                    CustomThemeManager.getInstance().disableCustomThemeBackground(mAdapter.mPre);
                    CustomThemeManager.getInstance().disableCustomThemeColor(mAdapter.mPre);
                    CustomThemeManager.getInstance().loadDefaultTheme(mAdapter.getContext());
                    Toast.makeText(mAdapter.getContext(), mAdapter.getContext().getResources().getText(R.string.wallpaper_disabled), Toast.LENGTH_LONG).show();
                }

                // A failure to hide the window, such as one from a null LatinIME.mLatinIME, is
                // only logged.
                try {
                    LatinIME.mLatinIME.hideWindow();
                } catch (Exception e) {
                    Log.e("test", "LatinIME.mLatinIME is null");
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // mContext here is the enclosing adapter's field, not the holder's
                        // mTContext.
                        ShowPop.showPopup(mContext);
                        KeyBoard.showKeyboard();
                    }
                }, 50);

                // Event code 0 is posted whether the theme was applied or reverted.
                EventBus.getDefault().post(new ThemeChangedEvent(0));
            }
        }
    }

    /**
     * Header cell with no data; bindViewData is empty and only its click matters.
     */
    class HeaderItemViewHolder extends FZBaseViewHolder<String> {

        WallPaperThemeAdapter mAdapter;

        HeaderItemViewHolder(View view, WallPaperThemeAdapter pAdapter) {
            super(view);
            mAdapter = pAdapter;
        }

        @Override
        public void bindViewData(String pData) {

        }

        @OnClick(R.id.ll_content)
        void onCreatedTheme() {
            // Once getItemCount reaches WallPaperFragment.MAX_SKIN_NUM, a toast refuses the
            // request. Otherwise the adapter's context is cast to Activity for photo selection, so
            // the adapter must be built with an Activity context.
            if (mAdapter.getItemCount() >= WallPaperFragment.MAX_SKIN_NUM) {
                Toast.makeText(mAdapter.getContext(), "The skin-custom quantity reaches the superior limit!", Toast.LENGTH_LONG).show();
            } else {
                /**
                 * 自定义主题
                 */
                WallpaperSettingUtils.selectPhotoSource((Activity) (mAdapter.getContext()));
            }
        }
    }
}
