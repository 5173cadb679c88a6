package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for com.github.Aspsine:SwipeToLoadLayout (not served by a registry): called when the
 * user pulls the layout to refresh.
 */
public interface OnRefreshListener {
    void onRefresh();
}
