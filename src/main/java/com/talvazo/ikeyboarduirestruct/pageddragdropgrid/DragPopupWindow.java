/*
 * Builds and controls a popup window shown over the keyboard's suggestion strip, whose content
 * holds a MoreOptionLayout and a DragGridView that are both handed the same PopupWindow. Each
 * getInstance call makes a new object, and its constructor builds the popup at once.
 * showDragPopupWindow toggles the popup at an anchor view's window position, while the dismiss
 * methods also null the window field, so later show, remove or refresh calls inflate a fresh
 * popup. Grid taps are routed by each cell's integer tag to the matching SuggestionStripView
 * action, closing the popup first. Hiding an item only writes its toolbar visibility preference
 * through Settings.
 */
package com.talvazo.ikeyboarduirestruct.pageddragdropgrid;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latin.suggestions.SuggestionStripView;
import com.talvazo.ikeyboarduirestruct.view.DragGridView;
import com.talvazo.utils.LogForTest;
import com.jallalix.inputmethod.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DragPopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Item ids. They are the ids used in initItem and writeSharePreferencesHide, and the tags
	 * MoreOptionAdapter sets on its views.
	 */
	public static final int SIZE = 1;
	public static final int SELECTOR = 2;
	public static final int LOCATION = 3;
	public static final int ADD = 4;
	public static final int THEME = 5;
	View view;
	private MoreOptionLayout mCategoryView;
	private PopupWindow mCategoryPopupWindow;
	private static final int HEIGHT_DEVIATION_DEFAULT = 50;
	/**
	 * The popup is this many pixels narrower than the suggestion strip, and showDragPopupWindow
	 * shifts it right by half. A 1080-wide strip gives a 1030-wide popup drawn at anchor x + 25,
	 * leaving 25 pixels on each side.
	 */
	private static final int WIDTH_DEVIATION = 50;
	private int HEIGHT_DEVIATION = 0;
	private List<HashMap<String, Object>> dataSourceList = new ArrayList<HashMap<String, Object>>();
	private final SuggestionStripView mSuggestionStripView;
	Context context;

	private DragPopupWindow(Context context, SuggestionStripView sugView) {
		this.context = context;
		this.mSuggestionStripView = sugView;

		// The strip's height is taken only while the strip is on screen; otherwise the fixed
		// default of 50 is used.
		if (this.mSuggestionStripView != null && sugView.isShown()) {
			HEIGHT_DEVIATION = this.mSuggestionStripView.getHeight();
		} else {
			HEIGHT_DEVIATION = HEIGHT_DEVIATION_DEFAULT;
		}

		initDragPopupWindow();
	}

	/**
	 * No instance is shared; every call builds a new popup window.
	 */
	public static DragPopupWindow getInstance(Context context, SuggestionStripView sugView) {
		return new DragPopupWindow(context, sugView);
	}

	/**
	 * Builds the list in the fixed order theme, selector, location, size, each only if its toolbar
	 * preference is on, and always ends with the add item, which has no visibility preference
	 * here.
	 */
	List<Item> initItem() {
		List<Item> items = new ArrayList<Item>();
		SharedPreferences mPre = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (Settings.readToolBarSettingOfTheme(mPre)) {
			items.add(new Item(THEME, "theme", R.drawable.theme));
			LogForTest.logW(" + theme ");
		}
		if (Settings.readToolBarSettingOfSelector(mPre)) {
			items.add(new Item(SELECTOR, "selector", R.drawable.selector));
			LogForTest.logW(" + selector ");
		}
		if (Settings.readToolBarSettingOfLocation(mPre)) {
			items.add(new Item(LOCATION, "location", R.drawable.location));
			LogForTest.logW(" + location ");
		}
		if (Settings.readToolBarSettingOfSize(mPre)) {
			items.add(new Item(SIZE, "size", R.drawable.size));
			LogForTest.logW(" + size ");
		}
		items.add(new Item(ADD, "add", R.drawable.settings));
		LogForTest.logW(" + add ");
		return items;
	}

	/**
	 * Only records the item as hidden in preferences; the visible grid changes separately through
	 * remove(position) or refresh().
	 */
	public void removeItem(int id) {
		writeSharePreferencesHide(id);
	}

	void writeSharePreferencesHide(int id) {
		SharedPreferences mPre = PreferenceManager
				.getDefaultSharedPreferences(context);
		// ADD and unknown ids write nothing, so the settings entry is never hidden this way.
		switch (id) {
		case THEME:
			Settings.writeToolBarSettingOfTheme(mPre, false);
			LogForTest.logW(" - THEME");
			break;
		case SELECTOR:
			Settings.writeToolBarSettingOfSelector(mPre, false);
			LogForTest.logW(" - SELECTOR");
			break;
		case LOCATION:
			Settings.writeToolBarSettingOfLocation(mPre, false);
			LogForTest.logW(" - LOCATION");
			break;
		case SIZE:
			Settings.writeToolBarSettingOfSize(mPre, false);
			LogForTest.logW(" - SIZE");
			break;
		case ADD:
			LogForTest.logW(" - ADD");
			break;
		default:
			break;
		}
	}

	/**
	 * The window is rebuilt first if it was dismissed, because dismissal nulls it; the newly
	 * inflated layout loads its items from preferences before the removal.
	 */
	public void remove(int position) {
		if (mCategoryPopupWindow == null) {
			initDragPopupWindow();
		}
		mCategoryView.remove(position);
	}

	/**
	 * A rebuilt popup already reads preferences when its layout is inflated, so only an existing
	 * one needs an explicit refresh.
	 */
	public void refresh() {
		if (mCategoryPopupWindow == null) {
			initDragPopupWindow();
		} else {
			mCategoryView.refresh();
		}
	}

	/**
	 * Clearing the field makes the next show, remove or refresh inflate a new popup and layout.
	 */
	public void dismissMoreOptionView() {
		if (mCategoryPopupWindow != null && mCategoryPopupWindow.isShowing()) {
			mCategoryPopupWindow.dismiss();
			mCategoryPopupWindow = null;
		}
	}

	public void onClick(View v) {

	}

	public boolean isShow() {
		if (mCategoryPopupWindow == null) {
			return false;
		}
		return mCategoryPopupWindow.isShowing();
	}

	/**
	 * The content is inflated with no parent, and the width comes from the strip's current width,
	 * which stays 0 until the strip has been laid out.
	 */
	private void initDragPopupWindow() {
		View categoryPopupContent = LayoutInflater.from(context).inflate(R.layout.options_view,
				null);
		mCategoryView = categoryPopupContent.findViewById(R.id.more_option_view);
		DragGridView dragGridView = categoryPopupContent
				.findViewById(R.id.optionGridView);
		mCategoryPopupWindow = new PopupWindow(categoryPopupContent,
				mSuggestionStripView.getWidth() - WIDTH_DEVIATION,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		mCategoryPopupWindow.setFocusable(true);
		mCategoryPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		// A background drawable together with outside-touchable lets a touch outside the popup
		// dismiss it.
		mCategoryPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mCategoryPopupWindow.setOutsideTouchable(true);
		mCategoryView.setOnItemListener(DragPopupWindow.this);
		// Every dismissal, including an outside touch, lets the layout drop its drag overlay and
		// save the current item order.
		mCategoryPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				if (mCategoryView != null) {
					mCategoryView.onDismiss();
				}
			}
		});
		mCategoryView.setPopupWindow(mCategoryPopupWindow);
		dragGridView.setPopupWindow(mCategoryPopupWindow);

	}

	/**
	 * The tag is the Integer id MoreOptionAdapter sets on real cells; placeholder cells get no tag
	 * and are ignored. Each branch closes the popup before calling the strip's handler.
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (mSuggestionStripView != null && v.getTag() != null) {
			if (Integer.parseInt(v.getTag().toString()) == ADD) {
				dismissMoreOptionView();
				mSuggestionStripView.clickSetting();

			} else if (Integer.parseInt(v.getTag().toString()) == THEME) {
				dismissMoreOptionView();
				mSuggestionStripView.clickTheme();
			} else if (Integer.parseInt(v.getTag().toString()) == SIZE) {
				dismissMoreOptionView();
				mSuggestionStripView.clickSize();
			} else if (Integer.parseInt(v.getTag().toString()) == SELECTOR) {
				dismissMoreOptionView();
				mSuggestionStripView.clickSelector();
			} else if (Integer.parseInt(v.getTag().toString()) == LOCATION) {
				dismissMoreOptionView();
				mSuggestionStripView.clickLocation();
			}
		}
	}

	/**
	 * Acts as a toggle: calling it while the popup is showing closes it. When opening, the popup's
	 * top-left goes to the anchor's window position, nudged right by WIDTH_DEVIATION / 2.
	 */
	public void showDragPopupWindow(View view) {
		if (mCategoryPopupWindow == null) {
			initDragPopupWindow();
		}
		if (mCategoryPopupWindow.isShowing()) {
			mCategoryPopupWindow.dismiss();
		} else {
			int location[] = new int[2];
			view.getLocationInWindow(location);
			LogForTest.logW("getLocationInWindow " + location[0] + "," + location[1]);
			mCategoryPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
			(location[0] + WIDTH_DEVIATION / 2), location[1]);
		}
	}

	/**
	 * The layout's onDismiss runs here and again from the dismiss listener, so the order is saved
	 * on both calls.
	 */
	public void dismissDragPopupWindow() {
		if (mCategoryPopupWindow == null) {
			return;
		}

		if (mCategoryPopupWindow != null && mCategoryPopupWindow.isShowing()) {
			if (mCategoryView != null) {
				mCategoryView.onDismiss();
			}
			mCategoryPopupWindow.dismiss();
			mCategoryPopupWindow = null;
		}
	}
}
