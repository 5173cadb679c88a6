/*
 * Turns each scroll step of a RecyclerView into an onScrollUp or onScrollDown call on a listener,
 * chosen by the sign of the vertical change.
 */
package com.belvotia.appbaselibrary.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * @Description RecyclerView that reports the direction of each scroll to an OnScrollListener.
 */
public class FZLoadMoreRecyclerView extends RecyclerView {

    public interface OnScrollListener {
        void onScrollUp();

        void onScrollDown();
    }

    public FZLoadMoreRecyclerView(Context context) {
        super(context);
    }

    public FZLoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call adds another scroll listener, so listeners set by earlier calls keep being
     * notified too.
     */
    public void setOnScrollListener(final OnScrollListener listener) {
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0: the content moves up, towards the list's end.
                if (dy > 0) {
                    listener.onScrollDown();
                } else if (dy < 0) {
                    // Only a negative dy reaches this line; a dy of 0, as in a purely sideways
                    // scroll, reports nothing.
                    listener.onScrollUp();
                }
            }
        });
    }
}
