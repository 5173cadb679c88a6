/*
 * Shows the locally installed themes in a two-column grid and marks the one saved in preferences
 * as current. Loading goes through LocalThemesPresenter.loadLocalThemes. It is triggered by the
 * first lazy load, by a swipe-to-refresh and by ThemeChangedEvent posts of type 0. The presenter
 * answers through showLoadLocalThemesSuccess or showError. The fragment registers with the default
 * EventBus in onCreate and unregisters in onDestroy, so it receives events for its whole lifetime,
 * not only while it is visible.
 */
package com.talvazo.ikeyboarduirestruct.view.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.android.inputmethod.latin.adapter.LocalThemeAdapter;
import com.android.inputmethod.latin.event.ThemeChangedEvent;
import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latin.ui.theme.presenter.LocalThemesPresenter;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.belvotia.appbaselibrary.base.mvp.FZBasePresenterFragment;
import com.belvotia.appnetworklibrary.bean.LocalTheme;
import com.belvotia.appnetworklibrary.mvp.theme.LocalThemeContract;
import com.talvazo.ikeyboarduirestruct.view.utils.ParallaxRecyclerView;
import com.jallalix.inputmethod.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends FZBasePresenterFragment<LocalThemesPresenter> implements LocalThemeContract.View {

    @BindView(R.id.swipe_target)
    ParallaxRecyclerView mRecycleView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    /**
     * 使用缓存当前选择的主题背景
     */
    private SharedPreferences mPrefs;

    private LocalThemeAdapter mAdapter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These preferences are read by findSelectThemePosition to find the saved theme package.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpViewComponent();
    }

    /**
     * 初始化布局组件
     */
    private void setUpViewComponent() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecycleView.setLayoutManager(gridLayoutManager);

        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the refresh indicator right after asking for data rather than when the
                // result arrives.
                onDataRefresh();
                mSwipeToLoadLayout.setRefreshing(false);
            }
        });


        // The adapter is attached to the RecyclerView only by showError or by the first successful
        // load.
        mAdapter = new LocalThemeAdapter(getActivity());
    }

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_mine;
    }

    @Override
    public void showError(String errorMsg) {
        // Attaches the adapter even on error, so the list appears with whatever items it already
        // holds.
        if (mRecycleView.getAdapter() == null) {
            mRecycleView.setAdapter(mAdapter);
        }
    }

    @Override
    public void showLoadLocalThemesSuccess(List<LocalTheme> list) {
        // The current theme is set before the items are replaced, and an index of -1 passes a null
        // theme.
        int currentIndex = findSelectThemePosition(list);
        if (currentIndex >= 0) {
            mAdapter.setCurrentTheme(list.get(currentIndex), currentIndex);
        } else {
            mAdapter.setCurrentTheme(null, currentIndex);
        }
        mAdapter.clearItems();
        mAdapter.addItems(list);

        if (mRecycleView.getAdapter() == null) {
            mRecycleView.setAdapter(mAdapter);
        } else {
            mRecycleView.getAdapter().notifyDataSetChanged();
        }
    }


    /**
     * Returns -1 for a null or empty list or when no package name is saved. Otherwise it returns
     * the index of the first theme whose package name matches the saved one ignoring case, or 0 if
     * a package is saved but none match; e.g. saved a.b with packages [x, A.B] gives 1.
     */
    private int findSelectThemePosition(List<LocalTheme> list) {
        int index = -1;
        if (list != null && list.size() > 0) {
            String pkName = Settings.readApkThemePackageName(mPrefs, null);

            Settings.readThemeCurrentIndex(mPrefs, -1);

            Settings.readWallpaperPath(mPrefs,
                    Settings.WALLPAPER_DOWN, null);
            if (!TextUtils.isEmpty(pkName)) {
                for (int i = 0; i < list.size(); i++) {
                    LocalTheme localTheme = list.get(i);
                    if (localTheme.packageName.equalsIgnoreCase(pkName)) {
                        return i;
                    }
                }
                return 0;
            }

        }
        return index;

    }

    @Override
    protected LocalThemesPresenter createPresenter() {
        return new LocalThemesPresenter(getActivity(), this);
    }

    /***
     * 接收到主题图片更换的事件时重新刷新数据
     */
    @Subscribe
    public void onRefreshWallPaperTheme(ThemeChangedEvent event) {
        // Only type 0 events reload the list, and other types are ignored.
        if (event.type == 0) {
            onDataRefresh();
        }
    }

    @Override
    protected void onLazyLoad() {
        onDataRefresh();
    }

    private void onDataRefresh() {
        mPresenter.loadLocalThemes(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
