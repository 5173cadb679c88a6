/*
 * Hosts four child fragments in one container under a four-tab bar, switching between them by hide
 * and show rather than replace. onCreate builds icon-only tab entries from two parallel arrays and
 * adds all four children in one transaction, with only index 1 visible. onCreateView binds the
 * views and selects tab 1 to match. Selecting a tab shows that child, hides the rest and sets its
 * user-visible hint. The floating button opens a popup and the keyboard after a short delay.
 */
package com.talvazo.ikeyboarduirestruct.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.talvazo.base.TabEntity;
import com.talvazo.utils.KeyBoard;
import com.talvazo.utils.ShowPop;
import com.jallalix.inputmethod.R;

import java.util.ArrayList;

public class ThemeFragment extends Fragment {
    @BindView(R.id.floatactionbar)
    ImageButton floatactionbar;
    private Unbinder unbinder;
    @BindView(R.id.activity_tablayout)
    CommonTabLayout mTabs;
    /**
     * Order in mFragments is the tab index: 0 New, 1 Hot, 2 Mine, 3 WallPaper.
     */
    private NewFragment mNewFragment = new NewFragment();
    private HotFragment mHotFragment = new HotFragment();
    private MineFragment mMineFragment = new MineFragment();
    private WallPaperFragment mWallPaperFragment = new WallPaperFragment();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Entry i gives tab i's icons. Both arrays must match mFragments in length, because tab
     * positions index mFragments directly.
     */
    private int[] mIconUnselectIds = new int[]{
            R.drawable.activity_new_nomal, R.drawable.activity_hot_nomal,
            R.drawable.activity_mine_nomal, R.drawable.activity_option_nomal};
    private int[] mIconSelectIds = new int[]{
            R.drawable.activity_new_press, R.drawable.activity_hot_press,
            R.drawable.activity_mine_press, R.drawable.activity_option_press};
    /**
     * Commits one transaction per child; an id outside the list hides them all.
     */
    private void showFragment(int id) {
        for (int i = 0; i < mFragments.size(); i++) {
            if (i != id) {
                fragmentManager.beginTransaction().hide(mFragments.get(i)).commit();
            } else {

                fragmentManager.beginTransaction().show(mFragments.get(i)).commit();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getChildFragmentManager();
        transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < mIconUnselectIds.length; i++) {
            mTabEntities.add(i, new TabEntity("", mIconSelectIds[i], mIconUnselectIds[i]));
        }
        mFragments.add(mNewFragment);
        mFragments.add(mHotFragment);
        mFragments.add(mMineFragment);
        mFragments.add(mWallPaperFragment);
        // Each child is added exactly once, here, and only the one at index 1 starts visible.
        transaction.add(R.id.activity_fragment_viewpager, mNewFragment)
            .add(R.id.activity_fragment_viewpager, mHotFragment)
            .add(R.id.activity_fragment_viewpager, mMineFragment)
            .add(R.id.activity_fragment_viewpager, mWallPaperFragment).hide(mNewFragment)
            .show(mHotFragment).hide(mMineFragment).hide(mWallPaperFragment).commit();
        mHotFragment.setInitFinish(false);
        // The first visible child is shown without going through onTabSelect, so its hint is set
        // here directly.
        mHotFragment.setUserVisibleHint(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the child at index 3.
        mFragments.get(3).onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_theme, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        mTabs.setTabData(mTabEntities);
        // Tab 1 matches the child left visible in onCreate.
        mTabs.setCurrentTab(1);
        mTabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                showFragment(position);
                // The hint is set after the show, so a lazily loading child can start loading once
                // visible.
                mFragments.get(position).setUserVisibleHint(true);

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        floatactionbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler is created on the main thread during a click, so the popup and
                // keyboard run there after 50 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ShowPop.showPopup(getContext());
                        KeyBoard.showKeyboard();
                    }
                }, 50);


            }
        });
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone.
        unbinder.unbind();
    }
}
