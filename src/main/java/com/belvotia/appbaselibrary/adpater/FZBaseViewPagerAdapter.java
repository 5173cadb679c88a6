/*
 * Serves a fixed list of fragments to a ViewPager, one per page, with titles read from a parallel
 * array.
 */
package com.belvotia.appbaselibrary.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * @Description ViewPager的Fragment Adapter, 每页一个Fragment, 标题取自titles
 */
public class FZBaseViewPagerAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> mFragments;

    private String[] mTitles;

    public FZBaseViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be null or shorter than the fragment list, and pages without a title get
        // null.
        return mTitles != null && position < mTitles.length ? mTitles[position] : null;
    }
}
