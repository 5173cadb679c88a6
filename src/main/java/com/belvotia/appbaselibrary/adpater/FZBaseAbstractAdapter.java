/*
 * Keeps the items of a RecyclerView in one list. Each position is bound by passing
 * getItemData(position) to the holder's bindViewData. Subclasses create the holders, and every
 * holder must be an FZBaseViewHolder or binding fails with a ClassCastException.
 */
package com.belvotia.appbaselibrary.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.belvotia.appbaselibrary.viewholder.FZBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description RecyclerView Adapter基类, 每个位置对应列表中的一项
 */
public abstract class FZBaseAbstractAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    protected LayoutInflater mLayoutInflater;

    protected List<T> mDataList = new ArrayList<>();

    public FZBaseAbstractAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Returns null for a position outside the list, -1 included.
     */
    public T getItemData(int position) {
        return position >= 0 && position < mDataList.size() ? mDataList.get(position) : null;
    }

    public void clearItems() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * A null list adds nothing but still sends the change notice, so the view redraws.
     */
    public void addItems(List<T> items) {
        if (items != null) {
            mDataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * getItemData can be overridden, so a subclass that shifts positions, such as one with
     * headers, changes what each holder receives here.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FZBaseViewHolder<T>) holder).bindViewData(getItemData(position));
    }
}
