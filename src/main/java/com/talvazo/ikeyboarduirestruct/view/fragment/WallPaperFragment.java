/*
 * Shows wallpaper themes in a two-column grid and drives the custom-wallpaper flow. The presenter
 * loads themes on lazy load, on pull-to-refresh and on ThemeChangedEvent types 1 and 3. It then
 * calls back showLoadWallPaperThemesSuccess or showError, and either one attaches the adapter on
 * first use. The selected entry is found by matching each theme's timestamp against wallpaper
 * paths that readCustomThemeInfo copies from preferences into static Settings fields. A gallery or
 * camera result opens the crop screen with three temp save paths keyed by one timestamp, and a
 * successful crop opens the custom theme editor with that same timestamp.
 */
package com.talvazo.ikeyboarduirestruct.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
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
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.belvotia.appbaselibrary.base.mvp.FZBasePresenterFragment;
import com.belvotia.appnetworklibrary.bean.WallPaperTheme;
import com.belvotia.appnetworklibrary.mvp.theme.WallPaperThemeContract;
import com.talvazo.cropimage.CropImageActivity;
import com.talvazo.ikeyboarduirestruct.view.utils.ParallaxRecyclerView;
import com.talvazo.inputmethod.event.AnalyseEvent;
import com.jallalix.inputmethod.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WallPaperFragment extends FZBasePresenterFragment<WallPaperThemesPresenter> implements WallPaperThemeContract.View {

    public static final int MAX_SKIN_NUM = 19; //最大显示皮肤数
    /**
     * Request code for the crop screen, kept apart from the gallery and camera request codes in
     * WallpaperSettingUtils so onActivityResult can tell the three results apart.
     */
    private static final int CROP_IN_MAIN_ACTIVITY = 1000;
    /**
     * Timestamp shared between two callbacks: the gallery or camera result names the crop's temp
     * files with it, and the later crop result hands it to the theme editor. It is static, so it
     * belongs to the class rather than to one fragment instance.
     */
    private static String mTimeStamp;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @BindView(R.id.swipe_target)
    ParallaxRecyclerView mRecycleView;
    private WallPaperThemeAdapter mAdapter;
    private SharedPreferences mPre;

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_wall_paper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readCustomThemeInfo reads from these preferences, so they must be set here, before
        // onViewCreated runs.
        mPre = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Registered here and unregistered in onDestroy, so onRefreshWallPaperTheme receives
        // events from creation to destruction.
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


    private void setUpViewComponent() {

        // Two columns. The adapter is not attached here; the first showLoadWallPaperThemesSuccess
        // or showError call attaches it.
        mRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mAdapter = new WallPaperThemeAdapter(getActivity());

        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                onDataRefresh();
                // Stops the spinner right after the load is requested, not when its result
                // arrives.
                mSwipeToLoadLayout.setRefreshing(false);
            }
        });

        // Fills the static paths that findSelectThemePosition reads to mark the selected theme.
        readCustomThemeInfo();

    }

    private void readCustomThemeInfo() {

        // Null is the default when a key is absent. While WallpaperPath_Down is null, no theme is
        // marked as selected.
        Settings.WallpaperPath_Down = Settings.readWallpaperPath(mPre, Settings.WALLPAPER_DOWN, null);
        Settings.WallpaperPath_Top = Settings.readWallpaperPath(mPre, Settings.WALLPAPER_TOP, null);
        Settings.CUSTOM_THEME_TEXT_COLOR = Settings.readCustomThemeTextColor(mPre, null);
        Settings.WallpaperPath = Settings.readWallpaperPath(mPre, Settings.WALLPAPER, null);

    }

    private void onDataRefresh() {
        mPresenter.loadWallPaperThemes(getActivity());
    }


    @Override
    public void showError(String errorMsg) {
        // On failure only the adapter is attached, so the grid keeps whatever items it already
        // holds.
        if (mRecycleView.getAdapter() == null) {
            mRecycleView.setAdapter(mAdapter);
        }
    }


    @Override
    public void showLoadWallPaperThemesSuccess(List<WallPaperTheme> list) {
        if (mRecycleView.getAdapter() == null) {
            mRecycleView.setAdapter(mAdapter);
        }

        // Returns -1 when nothing matches. After the +1 below that becomes 0, and a match at list
        // index 2 becomes 3.
        int selectPos = findSelectThemePosition(list);
        selectPos += 1;        //选择自定义
        mAdapter.setCurrentPosition(selectPos);
        // Replaces the items rather than appending, so a refresh does not duplicate themes.
        mAdapter.clearItems();
        mAdapter.addItems(list);

    }

    /**
     * Returns the index of the first theme whose timestamp appears in WallpaperPath or
     * WallpaperPath_Down, or -1 for a null or empty list or no match. Both tests are skipped while
     * WallpaperPath_Down is null, even if WallpaperPath is set. Example: with WallpaperPath_Down
     * ending in temp_down_123.jpg, a theme whose timestamp is 123 matches.
     */
    private int findSelectThemePosition(List<WallPaperTheme> list) {

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String timeStamp = list.get(i).getTimeStamp();
                if (Settings.WallpaperPath_Down != null) {
                    if ((Settings.WallpaperPath != null && Settings.WallpaperPath.contains(timeStamp))
                            || Settings.WallpaperPath_Down.contains(timeStamp)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A failed result with any other request code matches neither branch and is ignored.
        if (Activity.RESULT_OK != resultCode && requestCode == CROP_IN_MAIN_ACTIVITY) {
            // Only a crop that did not finish is told; a cancelled pick or shot had nothing
            // cropped. getResources throws IllegalStateException once the fragment is detached;
            // that failure is logged instead of crashing.
            try {
                Toast.makeText(getActivity(), getResources().getText(R.string.wallpaper_failed_to_crop), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                AnalyseEvent.error(getActivity(), "Wallpaper onActivityResult " + e.toString());
            }
        } else if (Activity.RESULT_OK == resultCode) {

            if (requestCode == WallpaperSettingUtils.REQUEST_GALLERY) {
                // This one value names all three crop outputs and is read again when the crop
                // result returns.
                mTimeStamp = "" + System.currentTimeMillis();
                if (data != null) {
                    Uri uri = data.getData();
                    Intent intent = new Intent(getActivity(), CropImageActivity.class);
                    // Prefers the file path resolved from the content URI. When that lookup gives
                    // null, the URI's own path is passed instead.
                    if (WallpaperSettingUtils.getRealPathFromURI(getActivity(), uri) != null) {
                        intent.putExtra("image-path", WallpaperSettingUtils.getRealPathFromURI(getActivity(), uri));
                    } else {
                        intent.putExtra("image-path", uri.getPath());
                    }
                    // Example: with timestamp 123 the crop saves temp_top_123.jpg,
                    // temp_down_123.jpg and temp_123.jpg in the temp save directory.
                    intent.putExtra("save-path_top", WallpaperSettingUtils.getTempSaveDir() + "temp_top_" + mTimeStamp + ".jpg");
                    intent.putExtra("save-path_down", WallpaperSettingUtils.getTempSaveDir() + "temp_down_" + mTimeStamp + ".jpg");
                    intent.putExtra("save-path", WallpaperSettingUtils.getTempSaveDir() + "temp_" + mTimeStamp + ".jpg");
                    // Started through the host activity, so request code 1000 reaches that
                    // activity's onActivityResult. This fragment sees it only if the activity
                    // passes it on.
                    getActivity().startActivityForResult(intent, CROP_IN_MAIN_ACTIVITY);
                }
            } else if (requestCode == WallpaperSettingUtils.REQUEST_CAMERA) {

                mTimeStamp = "" + System.currentTimeMillis();
                // The camera result's Intent is not used. The photo is read from the file that
                // WallpaperSettingUtils returns for camera output.
                Uri uri = Uri.fromFile(WallpaperSettingUtils.getCameraSaveFile());
                Intent intent = new Intent(getActivity(), CropImageActivity.class);
                intent.putExtra("image-path", uri.getPath());
                intent.putExtra("save-path_top", WallpaperSettingUtils.getTempSaveDir() + "temp_top_" + mTimeStamp + ".jpg");
                intent.putExtra("save-path_down", WallpaperSettingUtils.getTempSaveDir() + "temp_down_" + mTimeStamp + ".jpg");
                intent.putExtra("save-path", WallpaperSettingUtils.getTempSaveDir() + "temp_" + mTimeStamp + ".jpg");
                getActivity().startActivityForResult(intent, CROP_IN_MAIN_ACTIVITY);

            } else if (requestCode == CROP_IN_MAIN_ACTIVITY) {

                // With a null Intent, a successful crop does nothing.
                if (data != null) {
                    Intent intent = new Intent(getActivity(), CustomThemeActivity.class);
                    // Passes the timestamp that named the cropped files, together with an empty
                    // color and progress 0.
                    intent.putExtra(CustomThemeManager.KEY_EDIT_TIMESTAMP, mTimeStamp);
                    intent.putExtra(CustomThemeManager.KEY_EDIT_COLOR, "");
                    intent.putExtra(CustomThemeManager.COLOR_PROGRESS, 0);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    AnalyseEvent.LogEvent(getActivity(), "AppPage", "WallpaperOn");
                }
            }
        }
    }

    /*更新现有的主题列表*/
    @Subscribe
    public void onRefreshWallPaperTheme(ThemeChangedEvent event) {
        // Only event types 1 and 3 reload, and other types are ignored. The reload goes through
        // the presenter, while notifyDataSetChanged redraws the current items at once without
        // waiting for that result.
        if (event.type == 1 || event.type == 3) {
            onDataRefresh();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
