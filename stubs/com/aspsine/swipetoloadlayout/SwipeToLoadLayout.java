package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Stand-in for com.github.Aspsine:SwipeToLoadLayout (not served by a registry): a pull-to-refresh
 * layout around its child swipe_target, built on the support library's SwipeRefreshLayout. A pull
 * calls the OnRefreshListener; setRefreshing(false) ends the indicator.
 */
public class SwipeToLoadLayout extends SwipeRefreshLayout {

    public SwipeToLoadLayout(Context context) {
        super(context);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only refresh is wired here; the library's load-more listener and its header and footer views
     * have no counterpart in this stub.
     */
    public void setOnRefreshListener(final com.aspsine.swipetoloadlayout.OnRefreshListener listener) {
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }
}
