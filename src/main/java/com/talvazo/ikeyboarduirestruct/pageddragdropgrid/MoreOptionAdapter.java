/*
 * Feeds the popup's option grid from a list of Item objects and persists each item's position in
 * preferences. getCount reports five cells whenever a list is set, so positions past the list's
 * end render as invisible placeholders, while real cells carry their item id as an Integer tag for
 * DragPopupWindow.onItemClick. exchange reorders the list for dragging and marks the drop cell to
 * be drawn hidden once. swapItems and writePositionToSharePreference store positions per id
 * through Settings. Static isMove flags tie the end of MoreOptionLayout's move animation to the
 * emoticon grid's flags.
 */
package com.talvazo.ikeyboarduirestruct.pageddragdropgrid;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.inputmethod.latin.settings.Settings;
import com.talvazo.emoticondraggrid.EmoticonCategoryView;
import com.talvazo.emoticondraggrid.adapter.OtherAdapter;
import com.talvazo.utils.LogForTest;
import com.jallalix.inputmethod.R;

import java.util.List;

public class MoreOptionAdapter extends BaseAdapter {

	private Context context;
	public List<Item> categoryList;
	/**
	 * Fixed cell count, one per item id from 1 to 5.
	 */
	private static final int ITEM_COUNT = 5;
	/**
	 * Static and shared: MoreOptionLayout sets it when a move animation ends, and getView clears
	 * it when the last cell is drawn.
	 */
	public static boolean isMove = false;
	private boolean isItemShow = false;
	private int holdPosition;
	private boolean isChanged = false;
	private Resources res;

	public MoreOptionAdapter(Context context, List<Item> categoryList) {
		this.context = context;
		this.categoryList = categoryList;
		res = context.getResources();
	}

	@Override
	public int getCount() {
		if (categoryList == null)
			return 0;
		return ITEM_COUNT;
	}

	@Override
	public Item getItem(int position) {
		// Returns null for positions past the list's end, which getView turns into an invisible
		// placeholder.
		if (position < categoryList.size() && categoryList != null && categoryList.size() != 0)
			return categoryList.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int  position, View convertView, ViewGroup parent) {
		// When the last cell is drawn after a move, the move flag is cleared, and
		// EmoticonCategoryView's flag too unless OtherAdapter's is still set.
		if (position == (ITEM_COUNT - 1)) {
			if (isMove) {
				isMove = false;
				if (!OtherAdapter.isMove) {
					EmoticonCategoryView.isMove = false;
				}
			}
		}
		// A new view is inflated on every call, and convertView is not reused.
		View view = LayoutInflater.from(context).inflate(R.layout.more_option_item, null);
		TextView item_text = view.findViewById(R.id.more_option_item_text);
		ImageView item_image = view.findViewById(R.id.more_option_item_image);

		Item category = getItem(position);
		if (category != null) {
			item_text.setText(category.getName());
			item_image.setImageResource(category.getDrawable());
			view.setTag(Integer.valueOf(category.getId()));
			if (view.getVisibility() == View.INVISIBLE) {
				view.setVisibility(View.VISIBLE);
			}
		} else {
			item_text.setText("null");
			view.setVisibility(View.INVISIBLE);
		}
		// After exchange, the cell at the drop position is drawn hidden once unless
		// setShowDropItem(true) was called. Resetting isChanged makes later redraws show it.
		if (isChanged && (position == holdPosition) && !isItemShow) {
			view.setVisibility(View.INVISIBLE);
			item_text.setText("");
			item_text.setSelected(true);
			item_text.setEnabled(true);
			isChanged = false;
		}
		return view;
	}

	public void addItem(Item category) {
		categoryList.add(category);
		notifyDataSetChanged();
	}

	/**
	 * Inserts before removing and adjusts the index for the shift. For [A,B,C,D], dragging 1 to 3
	 * adds B at 4 to give [A,B,C,D,B], then removes index 1 to give [A,C,D,B]. Dragging 3 to 1
	 * adds D at 1 to give [A,D,B,C,D], then removes index 4 to give [A,D,B,C].
	 */
	public void exchange(int dragPosition, int dropPosition) {
		holdPosition = dropPosition;
		Item dragItem = getItem(dragPosition);
		if (dragPosition < dropPosition) {
			categoryList.add(dropPosition + 1, dragItem);
			categoryList.remove(dragPosition);
		} else {
			categoryList.add(dropPosition, dragItem);
			categoryList.remove(dragPosition + 1);
		}
		isChanged = true;
		notifyDataSetChanged();
	}
	
	/**
	 * Swaps the stored positions of two items by looking up both ids before writing either; only
	 * preferences change, not categoryList. A position with no stored id yields -1, for which
	 * nothing is written.
	 */
	public void swapItems(int position1, int position2) {
	    int  id1 = getIdFromPosition(position1);
		LogForTest.logW("find id1 " + id1 + " position1 " + position1 );
	    int  id2 = getIdFromPosition(position2);
		LogForTest.logW("find id2 " + id2 + " position2 " + position2 );
		writePositionToSharePreference(id1, position2);
		writePositionToSharePreference(id2, position1);
	}
	
	/**
	 * Returns the id of the tool bar item stored at the given position, or -1 if none.
	 */
	int getIdFromPosition(int position){
		int id = -1;
		SharedPreferences mPre = PreferenceManager.getDefaultSharedPreferences(context);
		for (int i = 0; i < ITEM_COUNT; i++) {
			// Checks run in the order size, theme, selector, location, add and stop at the first
			// match, so when two ids share a stored position the earlier one in that order is
			// returned.
			if (Settings.readToolBarSettingOfSizePop(mPre) == position ) {
				id = DragPopupWindow.SIZE;
				break;
			}else if (Settings.readToolBarSettingOfThemePop(mPre) == position) {
				id = DragPopupWindow.THEME;
				break;
			}else if (Settings.readToolBarSettingOfSelectorPop(mPre) == position) {
				id = DragPopupWindow.SELECTOR;
				break;
			}else if (Settings.readToolBarSettingOfLocationPop(mPre) == position) {
				id = DragPopupWindow.LOCATION;
				break;
			}else if (Settings.readToolBarSettingOfAddPop(mPre) == position) {
				id = DragPopupWindow.ADD;
				break;
			} 
		}
		if( id < 0) {
			LogForTest.logW("getIdFromPosition not find position" + position); 
		}
		return id;
	}
	
	public void writePositionToSharePreference(int id ,int position) {
		SharedPreferences mPre = PreferenceManager.getDefaultSharedPreferences(context);
		if (DragPopupWindow.THEME == id) {
			Settings.writeToolBarSettingOfThemePop(mPre, position);
		}else if (DragPopupWindow.SELECTOR == id) {
			Settings.writeToolBarSettingOfSelectorPop(mPre, position);
		}else if (DragPopupWindow.LOCATION == id) {
			Settings.writeToolBarSettingOfLocationPop(mPre, position);
		}else if (DragPopupWindow.SIZE == id) {
			Settings.writeToolBarSettingOfSizePop(mPre, position);
		}else if (DragPopupWindow.ADD == id) {
			Settings.writeToolBarSettingOfAddPop(mPre, position);
		}
		
	}

	public List<Item> getCategoryList() {
		return categoryList;
	}

	/**
	 * An out-of-range position only logs and leaves the list unchanged.
	 */
	public void remove(int position) {
		if (position > -1 && (position) < categoryList.size()) {
			categoryList.remove(position);
			notifyDataSetChanged();
		} else {
			Log.e("Error", "reset flag");
		}
	}

	/**
	 * No notification is sent here; MoreOptionLayout.refresh calls notifyDataSetChanged itself
	 * afterwards.
	 */
	public void setCategoryList(List<Item> list) {
		this.categoryList = list;
	}

	public void setShowDropItem(boolean show) {
		isItemShow = show;
	}

}
