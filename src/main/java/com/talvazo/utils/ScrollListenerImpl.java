/*
 * Records the visible range on every scroll callback and hands that range to the callback, which
 * loads the bitmaps for those rows.
 */
package com.talvazo.utils;

import android.widget.AbsListView;

/**
 * Asks for the visible items' bitmaps on the first layout and whenever scrolling stops.
 */
public class ScrollListenerImpl implements AbsListView.OnScrollListener {
    private final IScrollListenerImplCallBack mCallBack;
    /**
     * Stays true until the first onScroll that has rows on screen. After that, only a stop in
     * scrolling triggers a load.
     */
    private boolean mFirstEnter = true;
    private int mFirstVisibleItem;
    private int mVisibleItemCount;

    public ScrollListenerImpl(IScrollListenerImplCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // This callback gets no positions, so it uses the range stored by the last onScroll.
        if (scrollState == SCROLL_STATE_IDLE) {
            mCallBack.loadBitmaps(mFirstVisibleItem, mVisibleItemCount);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mFirstVisibleItem = firstVisibleItem;
        mVisibleItemCount = visibleItemCount;
        // visibleItemCount is 0 while nothing is shown, so the first load waits for real rows.
        if (mFirstEnter && visibleItemCount > 0) {
            mFirstEnter = false;
            mCallBack.loadBitmaps(firstVisibleItem, visibleItemCount);
        }
    }

    public interface IScrollListenerImplCallBack {
        void loadBitmaps(int firstVisibleItem, int visibleItemCount);
    }
}
