/*
 * Shows the user's custom wallpaper themes in a two-column, pull-to-refresh grid and starts the
 * flow that creates a new one. On create it opens the default preferences and registers on the
 * EventBus. On view creation it builds the grid and copies the stored wallpaper paths into static
 * Settings fields. Each load (the lazy first load, a pull-to-refresh or a ThemeChangedEvent of
 * type 1 or 3) asks WallPaperThemesPresenter, which answers through showLoadWallPaperThemesSuccess
 * or showError. onActivityResult chains a gallery pick or camera shot to CropImageActivity and
 * then to CustomThemeActivity, and the static mTimeStamp carries the file-name suffix from the
 * first step to the last.
 */
package com.android.inputmethod.latin.ui.theme;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.android.inputmethod.latin.adapter.WallPaperThemeAdapter;
import com.android.inputmethod.latin.event.ThemeChangedEvent;
import com.android.inputmethod.latin.settings.CustomThemeActivity;
import com.android.inputmethod.latin.settings.CustomThemeManager;
import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latin.ui.theme.presenter.WallPaperThemesPresenter;
import com.android.inputmethod.latin.utils.WallpaperSettingUtils;
import com.belvotia.appbaselibrary.base.mvp.FZBasePresenterFragment;
import com.belvotia.appnetworklibrary.bean.WallPaperTheme;
import com.belvotia.appnetworklibrary.mvp.theme.WallPaperThemeContract;
import com.talvazo.cropimage.CropImageActivity;
import com.talvazo.inputmethod.event.AnalyseEvent;
import com.jallalix.inputmethod.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WallPaperCustomFragment extends FZBasePresenterFragment<WallPaperThemesPresenter> implements WallPaperThemeContract.View {

    public static final int MAX_SKIN_NUM = 19;

    private static final int CROP_IN_MAIN_ACTIVITY = 1000;//裁剪Request Code

    /**
     * Static, so it belongs to the class rather than to one fragment instance. It is written when
     * a pick or shot returns and read when the crop returns, so it is still null if a crop result
     * arrives before any pick or shot in this process.
     */
    private static String mTimeStamp;

    @BindView(R.id.recycle_view)
    SuperRecyclerView mRecycleView;
    private WallPaperThemeAdapter mAdapter;

    private SharedPreferences mPre;

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.custom_theme_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preferences are opened here, before onViewCreated, because readCustomThemeInfo in
        // setUpViewComponent reads from them.
        mPre = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Paired with the unregister in onDestroy, so onRefreshWallPaperTheme receives events for
        // the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected WallPaperThemesPresenter createPresenter() {
        return new WallPaperThemesPresenter(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpViewComponent();
    }

    @Override
    protected void onLazyLoad() {
        onDataRefresh();
    }

    /**
     * Sets the refresh colours, the refresh listener and the two-column layout, then creates the
     * adapter without attaching it; the first showError or success callback attaches it.
     */
    private void setUpViewComponent() {
        mRecycleView.setRefreshingColorResources(R.color.holo_blue_light, R.color.holo_blue_light,
                R.color.holo_blue_light, R.color.holo_blue_light);
        //设置刷新事件
        mRecycleView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onDataRefresh();
            }
        });
        mRecycleView.setLoadingMore(true);
        mRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        mAdapter = new WallPaperThemeAdapter(getActivity());

        // load the stored wallpaper paths and text color
        readCustomThemeInfo();
    }

    /**
     * Copies the stored bottom, top and main wallpaper paths and the text colour into static
     * Settings fields, with null where nothing is stored; findSelectThemePosition matches against
     * these values.
     */
    private void readCustomThemeInfo() {
        Settings.WallpaperPath_Down = Settings.readWallpaperPath(mPre, Settings.WALLPAPER_DOWN, null);
        Settings.WallpaperPath_Top = Settings.readWallpaperPath(mPre, Settings.WALLPAPER_TOP, null);
        Settings.CUSTOM_THEME_TEXT_COLOR = Settings.readCustomThemeTextColor(mPre, null);
        Settings.WallpaperPath = Settings.readWallpaperPath(mPre, Settings.WALLPAPER, null);
    }


    /**
     * The lazy first load, the pull-to-refresh listener and the theme-changed event all funnel
     * into this one presenter call.
     */
    private void onDataRefresh() {
        mPresenter.loadWallPaperThemes(getActivity());
    }


    /**
     * Stops the refresh and load-more indicators and attaches the adapter if it is not yet
     * attached; errorMsg is not shown and the items already listed stay.
     */
    @Override
    public void showError(String errorMsg) {
        mRecycleView.getSwipeToRefresh().setRefreshing(false);
        mRecycleView.hideMoreProgress();
        if (mRecycleView.getAdapter() == null) {
            mRecycleView.setAdapter(mAdapter);
        }
    }

    @Override
    public void showLoadWallPaperThemesSuccess(List<WallPaperTheme> data) {
        mRecycleView.getSwipeToRefresh().setRefreshing(false);
        mRecycleView.hideMoreProgress();
        //判断adapter是否绑定
        if (mRecycleView.getAdapter() == null) {
            mRecycleView.setAdapter(mAdapter);
        }
        int position;
        position = findSelectThemePosition(data);
        // findSelectThemePosition gives -1 when nothing matches, so the shifted position is 0; a
        // match at index 2 gives position 3.
        position += 1;
        // The current position is set before the old items are cleared and the new data is added.
        mAdapter.setCurrentPosition(position);
        mAdapter.clearItems();
        mAdapter.addItems(data);
    }

    /**
     * Returns the index of the first theme whose timestamp occurs in the stored main or bottom
     * wallpaper path, or -1 for null or empty data or no match. While the bottom path is null
     * nothing can match, even if the main path is set.
     */
    private int findSelectThemePosition(List<WallPaperTheme> data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                String timeStamp = data.get(i).getTimeStamp();
                if (Settings.WallpaperPath_Down != null && ((Settings.WallpaperPath != null
                        && Settings.WallpaperPath.contains(timeStamp))
                        || Settings.WallpaperPath_Down.contains
                        (timeStamp))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Gallery and camera results start the crop with temp output paths, and the crop result opens
     * the theme editor; results other than RESULT_OK are acted on only for the crop request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == WallpaperSettingUtils.REQUEST_GALLERY) {
                mTimeStamp = "" + System.currentTimeMillis();//actual time stamp, to detect if the
                // source file changed
                if (data != null) {
                    Uri uri = data.getData();
                    Intent intent = new Intent(getActivity(), CropImageActivity.class);
                    // Uses the resolved file path of the picked URI when it can be resolved, and
                    // otherwise falls back to the URI's own path.
                    if (WallpaperSettingUtils.getRealPathFromURI(getActivity(), uri) != null) {
                        intent.putExtra("image-path", WallpaperSettingUtils.getRealPathFromURI
                                (getActivity(), uri));
                    } else {
                        intent.putExtra("image-path", uri.getPath());
                    }
                    // All three outputs share one suffix: with a timestamp of 12345 they are
                    // temp_top_12345.jpg, temp_down_12345.jpg and temp_12345.jpg in the temp save
                    // directory.
                    intent.putExtra("save-path_top", WallpaperSettingUtils.getTempSaveDir() + "temp_top_" + mTimeStamp +
                            ".jpg");
                    intent.putExtra("save-path_down", WallpaperSettingUtils.getTempSaveDir() + "temp_down_" + mTimeStamp +
                            ".jpg");
                    intent.putExtra("save-path", WallpaperSettingUtils.getTempSaveDir() + "temp_" + mTimeStamp +
                            ".jpg");
                    // Launched through getActivity(), so the crop result goes to the activity's
                    // onActivityResult with request code CROP_IN_MAIN_ACTIVITY.
                    getActivity().startActivityForResult(intent, CROP_IN_MAIN_ACTIVITY);
                }
            } else if (requestCode == WallpaperSettingUtils.REQUEST_CAMERA) {
                mTimeStamp = "" + System.currentTimeMillis();//actual time stamp, to detect if the
                // source file changed
                Uri uri = Uri.fromFile(WallpaperSettingUtils.getCameraSaveFile());
                Intent intent = new Intent(getActivity(), CropImageActivity.class);
                intent.putExtra("image-path", uri.getPath());
                intent.putExtra("save-path_top", WallpaperSettingUtils.getTempSaveDir() + "temp_top_" + mTimeStamp +
                        ".jpg");
                intent.putExtra("save-path_down", WallpaperSettingUtils.getTempSaveDir() + "temp_down_" + mTimeStamp +
                        ".jpg");
                intent.putExtra("save-path", WallpaperSettingUtils.getTempSaveDir() + "temp_" + mTimeStamp +
                        ".jpg");
                getActivity().startActivityForResult(intent, CROP_IN_MAIN_ACTIVITY);
            } else if (requestCode == CROP_IN_MAIN_ACTIVITY) {//点击了裁剪按钮
                if (data != null) {
                    // The editor receives the same timestamp used in the crop file names, an empty
                    // colour and a progress of 0. CLEAR_TOP closes any activities above an
                    // existing CustomThemeActivity in the task.
                    Intent intent = new Intent(getActivity(), CustomThemeActivity.class);
                    intent.putExtra(CustomThemeManager.KEY_EDIT_TIMESTAMP, mTimeStamp);
                    intent.putExtra(CustomThemeManager.KEY_EDIT_COLOR, "");
                    intent.putExtra(CustomThemeManager.COLOR_PROGRESS, 0);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    AnalyseEvent.LogEvent(getActivity(), "AppPage", "WallpaperOn");
                }
            }
        } else if (requestCode == CROP_IN_MAIN_ACTIVITY) {
            // A crop that did not finish shows the crop-failed toast; a cancelled pick or shot
            // had nothing cropped and shows nothing.
            // getResources throws when the fragment is not attached, so that failure is logged
            // instead of crashing.
            try {
                Toast.makeText(getActivity(), getResources().getText(R.string
                        .wallpaper_failed_to_crop), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                AnalyseEvent.error(getActivity(), "Wallpaper onActivityResult " +
                        e.toString());
            }
        }
    }

    @Subscribe
    public void onRefreshWallPaperTheme(ThemeChangedEvent event) {
        if (event.type == 1
                || event.type == 3) {
            onDataRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解绑
        EventBus.getDefault().unregister(this);
    }

}
