/*
 * Adapter for the unselected categories that presents eight fixed cells like DragAdapter. Cells
 * past the list end render invisible, and labels are resolved from string resources with a default
 * fallback. Unlike DragAdapter it reuses convertView and has no reordering. Its static isMove flag
 * pairs with DragAdapter's to clear EmoticonCategoryView.isMove after a move.
 */
package com.talvazo.emoticondraggrid.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvazo.emoticondraggrid.EmoticonCategoryView;
import com.talvazo.emoticondraggrid.bean.EmoticonCategory;
import com.jallalix.inputmethod.R;

import java.util.List;

public class OtherAdapter extends BaseAdapter {
    private static final int ITEM_COUNT = 8;

    boolean isVisible = true;
    public List<EmoticonCategory> categoryList;
    private Context context;

    public static boolean isMove = false;

    private Resources res;

    public OtherAdapter(Context context, List<EmoticonCategory> categories) {
        this.context = context;
        this.categoryList = categories;
        this.res = context.getResources();
    }

    @Override
    public int getCount() {
        if (categoryList == null) {
            return 0;
        }
        return ITEM_COUNT;

    }

    @Override
    public EmoticonCategory getItem(int position) {
        if (position < categoryList.size() && categoryList != null
                && categoryList.size() != 0)
            return categoryList.get(position);

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rendering the last cell finishes this grid's redraw after a move; the view's flag is
        // cleared only if DragAdapter has finished as well.
        if (position == (ITEM_COUNT - 1) && isMove) {
            isMove = false;
            if (!DragAdapter.isMove) {
                EmoticonCategoryView.isMove = false;
            }
        }

        // Recycled views are reused, so visibility left by a previous item must be reset below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.subscribe_category_item, null);
        }

        TextView item_text = convertView
                .findViewById(R.id.text_item);

        EmoticonCategory item = getItem(position);
        if (item != null) {
            String name = "emoticon_category_" + item.getName().toLowerCase();
            int id = res.getIdentifier(
                name, 
                "string",
                context.getPackageName());
            // An id of 0 means no string resource is named for the category, so the default label
            // is used.
            if(id == 0) {
                id = R.string.emoticon_category_default;
            }
            
            item_text.setText(res.getString(id));
            
            // A recycled cell may have been hidden as an empty slot, so it is made visible again
            // when it now holds a category.
            if (convertView.getVisibility() == View.INVISIBLE) {
                convertView.setVisibility(View.VISIBLE);
            }
        } else {
            item_text.setText("null");
            convertView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public List<EmoticonCategory> getCategoryList() {
        return categoryList;
    }

    public void addItem(EmoticonCategory item) {
        categoryList.add(item);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Out-of-range positions leave the list unchanged and only log.
        if (position > -1 && position < categoryList.size()) {
            categoryList.remove(position);
            this.notifyDataSetChanged();
        } else {
            Log.e("Error", "reset flag");
        }
    }

}
