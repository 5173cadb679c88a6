/*
 * Holds the data for one navigation menu entry: title, icon resource id, index, a top-entry flag,
 * an enabled flag, a click listener and an attached fragment. It is a plain mutable bean of paired
 * getters and setters with no logic of its own.
 */
package com.talvazo.ikeyboarduirestruct.domain;

import android.support.v4.app.Fragment;
import android.view.View;

public class NavigationMenuEntry {

    private String title;
    private int mIconResId;
    private int mIndex;
    private boolean mIsTop;
    /**
     * Starts true, so a new entry counts as enabled until setEnable(false) is called; the index
     * and top flag start at 0 and false.
     */
    private boolean mEnable = true;

    private View.OnClickListener mClickListener;

    /**
     * The fragment tied to this entry is only stored and returned here.
     */
    private Fragment mAttatchFragment;

    public View.OnClickListener getOnClickListener() {
        return mClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mClickListener = onClickListener;
    }

    public boolean isTopMenuEntry() {
        return mIsTop;
    }

    public void setIsTopMenuEntry(boolean isTop) {
        mIsTop = isTop;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public void setIconResId(int iconResId) {
        mIconResId = iconResId;
    }

    public Fragment getAttatchFragment() {
        return mAttatchFragment;
    }

    public void setAttatchFragment(Fragment fragment) {
        mAttatchFragment = fragment;
    }
}
