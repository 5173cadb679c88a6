/*
 * Feeds the theme grid from an ApkThemeUtils, which supplies the item count, divider cells,
 * selection state and click handling. Thumbnails come from a shared bitmap cache: getView shows a
 * cached one or a loading image, and the scroll callback decodes and caches missing ones for
 * visible positions. Each item image is tagged with its position, so both the scroll callback and
 * the click listener can find the position again.
 */
package com.talvazo.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.inputmethod.latin.settings.CustomThemeManager;
import com.android.inputmethod.latin.ui.theme.WallPaperCustomFragment;
import com.talvazo.ikeyboarduirestruct.InnerUtils.AnimatorUtil;
import com.talvazo.utils.BitmapCache;
import com.talvazo.utils.ScrollListenerImpl;
import com.jallalix.inputmethod.R;

import net.wujingchao.android.view.SimpleTagImageView;

/**
 * 平铺布局theme适配器
 */
public class ThemeAdapter extends BaseAdapter {

    private Context mContext;
    private ApkThemeUtils mApk;
    private GridView mGridView;
    private WallPaperCustomFragment mWallPaperCustomFragment;

    public ThemeAdapter(Context context, GridView gridView, ApkThemeUtils apkThemeUtils) {
        mContext = context;
        mGridView = gridView;
        mApk = apkThemeUtils;
        // For each visible position, the bitmap is looked up in the cache, decoded and stored on a
        // miss, then set on the image view whose tag equals that position.
        mGridView.setOnScrollListener(new ScrollListenerImpl(new ScrollListenerImpl.IScrollListenerImplCallBack() {

            @Override
            public void loadBitmaps(int firstVisibleItem, int visibleItemCount) {
                try {
                    for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                        String key = mApk.getLruCacheKey(i);
                        // Placeholder and divider positions have no key and are skipped.
                        if ((null != key)) {
                            Bitmap bitmap = BitmapCache.getInstance().getBitmapFromLruCache(key);
                            if (bitmap == null) {
                                bitmap = mApk.decodeBitmap(i);
                                BitmapCache.getInstance().addBitmapToLruCache(key, bitmap);
                            }

                            if (null != bitmap) {
                                // The view is found by the tag set in getView; if no child carries
                                // that tag, the bitmap stays cached for the next getView.
                                ImageView imageView = mGridView.findViewWithTag(i);
                                if ((imageView != null) && (bitmap != null)) {
                                    imageView.setImageBitmap(bitmap);
                                }
                            }
                        }
                    }
                }  catch (Exception e) {
                    // One failing position ends the loop for the rest of this pass; the error is
                    // only logged.
                    Log.e("ThemeAdapter", e.toString());
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public void update() {
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Placeholder and divider cells bypass the item setup below.
        if (mApk.checkDividerView(position)) {
            return mApk.createDividerView(position, convertView);
        }

        // A TextView convertView is not reused as an item cell; a new one is inflated instead.
        if (convertView == null || convertView instanceof TextView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.griditem_theme_personal, null);
        }

        SimpleTagImageView img = convertView.findViewById(R.id.img_griditem_theme_personal);
        ImageView checkview = convertView.findViewById(R.id.griditem_check_theme_personal);
        // A recycled view may have been hidden as the placeholder cell, so visibility is restored.
        convertView.setVisibility(View.VISIBLE);
        String key = mApk.getLruCacheKey(position);
        // Shows the loading image on a cache miss until the scroll callback supplies the bitmap.
        setImageForImageView(key, img);
        mApk.setCheckViewAndText(position, checkview);
        img.setTag(position);
        convertView.setClickable(true);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position from the tag at click time, because the recycled view may now
                // show a different position than when the listener was made.
                int i = ((Integer) v.findViewById(R.id.img_griditem_theme_personal).getTag()).intValue();
                mApk.clickThemeItem(i, ThemeAdapter.this);
                final View tagView = v.findViewById(R.id.griditem_check_theme_personal);
                AnimatorUtil.startHeartBeat(tagView);

                // Picking a listed theme turns off the custom color and background settings.
                CustomThemeManager.getInstance().disableCustomThemeColor(
                        PreferenceManager.getDefaultSharedPreferences(mContext));
                CustomThemeManager.getInstance().disableCustomThemeBackground(
                        PreferenceManager.getDefaultSharedPreferences(mContext));
            }
        });
        return convertView;
    }

    /**
     * 设置缩略图
     * @param key
     *            唯一key
     * @param imageView
     *            设置缩略图的view
     */
    private void setImageForImageView(String key, ImageView imageView) {
        Bitmap bitmap = BitmapCache.getInstance().getBitmapFromLruCache(key);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.loading);
        }
    }

    public void setObserver(WallPaperCustomFragment wallPaperCustomFragment) {
        mWallPaperCustomFragment = wallPaperCustomFragment;
    }

    @Override
    public int getCount() {
        return mApk.getCount();
    }

    @Override
    public Object getItem(int position) {
        // The item is its own position; the adapter keeps no item objects.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
