/*
 * Splits adapter positions into mHeaderCount headers, then the list items, then mBottomCount
 * bottom rows, with one view type for each band. With 1 header, 3 items and 1 bottom row, position
 * 0 is the header, positions 1 to 3 show list indexes 0 to 2, and position 4 is the bottom row.
 * Subclasses set the two counts, and they must override the header and bottom factories whenever a
 * count is above zero, since the defaults return null.
 */
package com.belvotia.appbaselibrary.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * @Description 带头部和底部的RecyclerView Adapter基类: mHeaderCount 个头部, 列表项, 然后 mBottomCount 个底部
 */
public abstract class FZBaseAbstractMultipleItemAdapter<T> extends FZBaseAbstractAdapter<T> {

    /**
     * These types are negative, which keeps them apart from the 0 given to every content row.
     */
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_BOTTOM = -2;

    protected int mHeaderCount;

    protected int mBottomCount;

    public FZBaseAbstractMultipleItemAdapter(Context context) {
        super(context);
    }

    public RecyclerView.ViewHolder onCreateHeaderView(ViewGroup parent) {
        return null;
    }

    public abstract RecyclerView.ViewHolder onCreateContentView(ViewGroup parent, int viewType);

    public RecyclerView.ViewHolder onCreateBottomView(ViewGroup parent) {
        return null;
    }

    public boolean isHeaderView(int position) {
        return position >= 0 && position < mHeaderCount;
    }

    public boolean isBottomView(int position) {
        // The upper bound is getItemCount, so a position past the end is neither a header nor a
        // bottom row and gets type 0.
        return position >= mHeaderCount + mDataList.size() && position < getItemCount();
    }

    /**
     * Takes an adapter position; returns null for header, bottom and out-of-range positions, so
     * header and bottom holders are bound with null data.
     */
    public T getItemData(int position) {
        int index = position - mHeaderCount;
        return index >= 0 && index < mDataList.size() ? mDataList.get(index) : null;
    }

    /**
     * Takes a list index, not an adapter position.
     */
    public void removeItem(int index) {
        if (index >= 0 && index < mDataList.size()) {
            mDataList.remove(index);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mHeaderCount + mDataList.size() + mBottomCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderView(position)) {
            return TYPE_HEADER;
        }
        return isBottomView(position) ? TYPE_BOTTOM : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderView(parent);
        }
        // Content rows always arrive here with viewType 0 unless a subclass overrides
        // getItemViewType.
        return viewType == TYPE_BOTTOM ? onCreateBottomView(parent) : onCreateContentView(parent, viewType);
    }
}
