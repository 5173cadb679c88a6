/*
 * Lists fonts in a two-column grid with pull-to-refresh. A lazy first load and each pull both ask
 * LocalFontsPresenter for a fresh list, which comes back through showListSuccess or showListError.
 * onViewCreated builds the adapter with the saved font ID as its selection, so it must run before
 * either callback. The adapter is attached to the grid when the first callback arrives. On success
 * the list replaces the adapter's items, and the selection is found again by the saved font name
 * and package.
 */
package com.talvazo.ikeyboarduirestruct.view.font;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.android.inputmethod.latin.settings.Settings;
import com.belvotia.appbaselibrary.base.mvp.FZBasePresenterFragment;
import com.belvotia.appnetworklibrary.bean.Font;
import com.belvotia.appnetworklibrary.mvp.font.FontContract;
import com.talvazo.ikeyboarduirestruct.view.font.presenter.LocalFontsPresenter;
import com.jallalix.inputmethod.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;

public class FontPersonalFragment extends FZBasePresenterFragment<LocalFontsPresenter> implements FontContract.View {

    @BindView(R.id.recycle_view)
    SuperRecyclerView mRecycleView;

    private FontAdapter mFontAdapter;

    private SharedPreferences mPrefs;

    /**
     * Fallback used both as the saved font ID and as the position chosen when no font matches.
     */
    public static final int Font_ID_Default = 0;

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_font_personal;
    }

    @Override
    protected LocalFontsPresenter createPresenter() {
        return new LocalFontsPresenter(getActivity(), this);
    }

    @Override
    protected void onLazyLoad() {
        onDataRefresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read here so the preferences exist before setUpViewComponent reads the saved font ID.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setUpViewComponent();
    }

    private void setUpViewComponent() {

        mRecycleView.setRefreshingColorResources(R.color.holo_blue_light, R.color.holo_blue_light,
                R.color.holo_blue_light, R.color.holo_blue_light);
        mRecycleView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onDataRefresh();
            }
        });
        mRecycleView.setLoadingMore(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The label row takes both columns, so positions 0 to 3 fill two rows, 4 sits
                // alone, and 5 onward resume in pairs. mFontAdapter is assigned below, but this
                // lookup runs only when the grid lays out items with an adapter attached.
                if (mFontAdapter.isLabelItem(position)) {
                    return 2;
                }
                return 1;
            }
        });
        mRecycleView.setLayoutManager(layoutManager);

        mFontAdapter = new FontAdapter(getActivity());

        int position = Settings.readFontSettingID(mPrefs, Font_ID_Default);
        mFontAdapter.setCurrentPosition(position);
    }

    private void onDataRefresh() {
        mPresenter.getRefreshLists();
    }

    @Override
    public void showListSuccess(List<Font> list, boolean isRefresh) {
        // The refresh spinner and the load-more progress are stopped on success and on error
        // alike.
        mRecycleView.getSwipeToRefresh().setRefreshing(false);
        mRecycleView.hideMoreProgress();

        if (mRecycleView.getAdapter() == null) {
            mRecycleView.setAdapter(mFontAdapter);

        }

        mFontAdapter.clearItems();
        mFontAdapter.addItems(list);

        // Selection is applied after the new items replace the old ones, so setCurrentFont checks
        // the position against the new item count. An empty list selects nothing.
        int position = findSelectFontPosition(list);
        // setCurrentFont does nothing when the found position equals the adapter's current
        // selection, which starts as the saved ID. If ID 3 was stored but the saved font now sits
        // at index 6, it stores 6 and redraws both cells.
        if (position < list.size()) {
            mFontAdapter.setCurrentFont(list.get(position), position);
        }

    }

    /**
     * Returns the first index whose title and package both match the saved ones, ignoring case. It
     * returns 0 when the list is null, empty or has no match, so the first font is chosen.
     */
    private int findSelectFontPosition(List<Font> list) {
        if (list != null && list.size() > 0) {
            String fontPackageName = Settings.readFontSettingPackageName(mPrefs, "Default");
            String fontName = Settings.readFontSettingName(mPrefs, "");
            for (int i=0; i<list.size(); i++) {
                if (list.get(i).title.equalsIgnoreCase(fontName) && list.get(i).packageName.equalsIgnoreCase(fontPackageName)) {
                    return i;
                }
            }
        }
        return Font_ID_Default;
    }

    @Override
    public void showListError(String errorMsg) {
        mRecycleView.getSwipeToRefresh().setRefreshing(false);
        mRecycleView.hideMoreProgress();

        // On error the adapter is still attached, keeping whatever items it already holds.
        if (mRecycleView.getAdapter() == null) {
            mRecycleView.setAdapter(mFontAdapter);
        }
    }

}
