package com.belvotia.appbaselibrary.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * @Description RecyclerView ViewHolder基类
 */
public abstract class FZBaseViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Instantiates a new base view holder.
     *
     * @param itemView the item view
     */
    public FZBaseViewHolder(View itemView) {
        super(itemView);
        // Binds the subclass's annotated view fields against itemView, so they are set before
        // bindViewData is first called.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Bind view data.
     *
     * @param data the data
     */
    public abstract void bindViewData(T data);
}
