/*
 * Keeps an optional empty view in step with the adapter. One observer is moved to each new adapter
 * in setAdapter and runs updateEmptyView on change, insert and remove; setEmptyView runs the same
 * check at once. Only the empty view's visibility is changed here.
 */
package com.talvazo.ikeyboarduirestruct.view.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that shows an empty view instead of itself while it has no adapter or no items.
 */
public class ParallaxRecyclerView extends RecyclerView {

    private View mEmptyView;

    /**
     * Range-changed and move events are not overridden, since neither changes the item count.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public ParallaxRecyclerView(Context context) {
        super(context);
    }

    public ParallaxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        updateEmptyView();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            // Unregistering the old adapter first stops it from toggling the empty view after it
            // is replaced.
            old.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (mEmptyView != null) {
            // E.g. removing the last item with notifyItemRemoved reaches onItemRangeRemoved, the
            // count is 0, and the empty view is shown.
            boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
            mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        }
    }
}
