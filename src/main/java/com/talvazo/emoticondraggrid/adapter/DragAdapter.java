/*
 * Adapter for the selected categories that always presents eight cells; cells at or past the
 * list's end render invisible, so the grid keeps fixed slots. Labels come from string resources
 * named after each category, with a default string when no resource matches. exchange reorders the
 * list during dragging and blanks the cell at the drop position for one render. The static isMove
 * flag takes part in the redraw handshake with OtherAdapter and EmoticonCategoryView.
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

public class DragAdapter extends BaseAdapter {
    private static final int ITEM_COUNT = 8;

    public List<EmoticonCategory> categoryList;
    private Context context;
    /**
     * Drop position from the last exchange, the cell getView blanks once while isChanged is set.
     */
    private int holdPosition;

    /**
     * When true, getView leaves the dropped cell's label in place.
     */
    private boolean isItemShow = false;
    private boolean isChanged = false;

    public static boolean isMove = false;

    private Resources res;

    public DragAdapter(Context context, List<EmoticonCategory> categories) {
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
        // Rendering the last cell ends this adapter's part of a move; if OtherAdapter has already
        // finished too, taps in EmoticonCategoryView are allowed again.
        if (position == ITEM_COUNT-1 && isMove) {
            isMove = false;
            if (!OtherAdapter.isMove) {
                EmoticonCategoryView.isMove = false;
            }
        }
        
        // A new view is inflated for every position, so no visibility or text from a recycled cell
        // carries over.
        View view = LayoutInflater.from(context).inflate(
                R.layout.subscribe_category_item, null);
        TextView item_text = view.findViewById(R.id.text_item);
        EmoticonCategory item = getItem(position);

        // If we don't have corresponding item, then hide the view
        if (item != null) {
            // For example, a category named Happy looks up the string resource
            // emoticon_category_happy; an id of 0 means no such resource, and the default label is
            // used.
            String name = "emoticon_category_" + item.getName().toLowerCase();
            int id = res.getIdentifier(name, "string", context.getPackageName());
            if (id == 0) {
                id = R.string.emoticon_category_default;
            }
            
            item_text.setText(res.getString(id));
            
            if (view.getVisibility() == View.INVISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            item_text.setText("null");
            view.setVisibility(View.INVISIBLE);
        }
        
        // The cell at the drop position is shown with empty text once after exchange, unless
        // setShowDropItem(true) was called; clearing isChanged keeps later renders normal.
        if (isChanged && (position == holdPosition) && !isItemShow) {
            item_text.setText("");
            item_text.setSelected(true);
            item_text.setEnabled(true);
            isChanged = false;
        }

        return view;
    }

    public void addItem(EmoticonCategory item) {
        categoryList.add(item);
        notifyDataSetChanged();
    }

    /**
     * Moving position 1 to 3 in [A, B, C, D, E] inserts B at 4, giving [A, B, C, D, B, E], then
     * removes index 1, giving [A, C, D, B, E]. Moving 3 to 1 inserts D at 1 and removes index 4,
     * giving [A, D, B, C, E].
     */
    public void exchange(int dragPostion, int dropPostion) {
        holdPosition = dropPostion;
        EmoticonCategory dragItem = getItem(dragPostion);

        if (dragPostion < dropPostion) {
            categoryList.add(dropPostion + 1, dragItem);
            categoryList.remove(dragPostion);
        } else {
            categoryList.add(dropPostion, dragItem);
            categoryList.remove(dragPostion + 1);
        }

        isChanged = true;
        notifyDataSetChanged();
    }
    
    public List<EmoticonCategory> getCategoryList() {
        return categoryList;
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

    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }

}
