/*
 * Hosts the theme settings screen as a tabbed pager. When the view is created it builds the page
 * fragments, fills the tab titles from string resources, and binds both to the ViewPager and
 * TabLayout through a FZBaseViewPagerAdapter. Activity results go to the last page. Pausing clears
 * the bitmap cache and tells CustomThemeManager to disable the inner theme for the host activity.
 */
package com.android.inputmethod.latin.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.android.inputmethod.latin.ui.theme.WallPaperCustomFragment;
import com.belvotia.appbaselibrary.adpater.FZBaseViewPagerAdapter;
import com.belvotia.appbaselibrary.base.FZBaseViewPagerFragment;
import com.talvazo.utils.BitmapCache;
import com.jallalix.inputmethod.R;

import java.util.ArrayList;

public class ThemeFragment extends FZBaseViewPagerFragment {
  @BindView(R.id.indicator)
  TabLayout mTabLayout;

  @BindView(R.id.pager)
  ViewPager mViewPager;

  /**
   * Pages shown by the pager. setUpFragments rebuilds this list, and onActivityResult sends
   * results to its last entry.
   */
  private ArrayList<FZBaseViewPagerFragment> mFragments = new ArrayList<>();
  /**
   * Sized for three tab titles, while the adapter gets only as many pages as mFragments holds.
   * setUpFragmentTitles writes the slots by index.
   */
  private String[] mTitles = new String[3];
  /**
   * Fallback titles, kept unless setUpFragmentTitles replaces them with the matching string
   * resource.
   */
  private String mLocalTheme = "Local";
  private String mOnlineThemeBeta = "OnlineTheme";
  private String mCustomTheme = "Custom";

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The custom theme page is the last one and handles picked images
    if (!mFragments.isEmpty()) {
      mFragments.get(mFragments.size() - 1).onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  protected int getFragmentLayoutRes() {
    return R.layout.fragment_settings_personal;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setUpViewComponent();
  }

  @Override
  protected void onLazyLoad() {

  }

  /**
   * Order matters. Fragments must exist before titles, because the custom title's slot is computed
   * from mFragments.size(). Both must be ready before the adapter is built.
   */
  private void setUpViewComponent() {
    setUpFragments();
    setUpFragmentTitles();
    FZBaseViewPagerAdapter adapter = new FZBaseViewPagerAdapter(getChildFragmentManager(), mFragments, mTitles);
    mViewPager.setAdapter(adapter);
    // The limit is the page count minus one, so the pages other than the current one stay loaded.
    mViewPager.setOffscreenPageLimit(mFragments.size() - 1);
    mTabLayout.setupWithViewPager(mViewPager);
    mTabLayout.setTabMode(TabLayout.MODE_FIXED);
  }

  private void setUpFragments() {
    // Clearing first stops pages from piling up if the view is created again for the same fragment
    // instance.
    mFragments.clear();
    mFragments.add(new WallPaperCustomFragment());
  }

  private void setUpFragmentTitles() {

    if(getString(R.string.setting_local)!=null){
      mLocalTheme = getString(R.string.setting_local);
    }

    if(getString(R.string.setting_online)!=null){
      mOnlineThemeBeta = getString(R.string.setting_online);
    }

    if(getString(R.string.setting_theme_custom)!=null){
      mCustomTheme = getString(R.string.setting_theme_custom);
    }

    // Tab titles go in fixed order: local, online, custom; the custom title is the last page's,
    // which with the custom page alone is the first.
    mTitles[0] = mLocalTheme;
    mTitles[1] = mOnlineThemeBeta;
    mTitles[mFragments.size() - 1] = mCustomTheme;


  }

  @Override
  public void onPause() {
    super.onPause();
    // Frees cached bitmaps before the theme manager switches off the inner theme.
    BitmapCache.cleanMemo();
    CustomThemeManager.getInstance().disableInnerTheme(getActivity());
  }
}
