/*
 * Hosts the popup's option grid: once inflated it finds the DragGridView, builds an item list from
 * preferences and attaches a MoreOptionAdapter. Items are ordered by their stored positions and
 * filtered by each one's visibility setting; the list is empty whenever the hide-all setting is
 * on. setPopupWindow must be called before remove, the move animation or onDismiss use the popup,
 * whose content view they cast to FrameLayout. On dismissal the current list order is written back
 * as positions, so the next initItem rebuilds the same order.
 */
package com.talvazo.ikeyboarduirestruct.pageddragdropgrid;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.inputmethod.latin.settings.Settings;
import com.talvazo.ikeyboarduirestruct.view.DragGridView;
import com.talvazo.utils.LogForTest;
import com.jallalix.inputmethod.R;

import java.util.ArrayList;
import java.util.List;

public class MoreOptionLayout extends LinearLayout {

	/**
	 * Same values as DragPopupWindow's ids, which the adapter's tags and the preference writes are
	 * compared against.
	 */
	public static final int SIZE = 1;
	public static final int SELECTOR = 2;
	public static final int LOCATION = 3;
	public static final int ADD = 4;
	public static final int THEME = 5;
	private DragGridView userGridView;
	private MoreOptionAdapter userAdapter;
	/**
	 * Static, so it is shared by every instance; set when a move animation ends and cleared in
	 * onDismiss.
	 */
	public static boolean isMove = false;
	private Context mContext;
	private ViewGroup moveViewGroup;
	private static final int MAX_COUNT = 5;
	public static boolean isTouch = false;

	private PopupWindow mPopupWindow;

	public MoreOptionLayout(Context context) {
		this(context, null);
	}

	public MoreOptionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Runs after the children are inflated, so the grid can be found; initView has to come before
	 * initData, which sets the adapter on that grid.
	 */
	protected void onFinishInflate() {
		initView();
		initData();
	}

	ArrayList<Item> initItem() {
		ArrayList<Item> items = new ArrayList<Item>();
		SharedPreferences mPre = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Scans positions 0 to 4 and appends whichever items are stored at each position. With
		// selector 0, location 1, theme 2, size 3 and add 4 all enabled, the list is selector,
		// location, theme, size, add; with selector disabled, it becomes location, theme, size,
		// add. Items that share a position are added in the order theme, selector, location, size,
		// add, and an item stored outside 0 to 4 never appears.
		if (Settings.readToolBarSettingOfHideAll(mPre) == false) {
			for (int i = 0; i < MAX_COUNT; i++) {
				if (Settings.readToolBarSettingOfThemePop(mPre) == i)
					if (Settings.readToolBarSettingOfTheme(mPre)) {
						items.add(new Item(THEME, getResources().getString(R.string.edit_tool_bar_theme),
								R.drawable.theme));
						LogForTest.logW(" + theme ");
					}
				if (Settings.readToolBarSettingOfSelectorPop(mPre) == i)
					if (Settings.readToolBarSettingOfSelector(mPre)) {
						items.add(new Item(SELECTOR,  getResources().getString(R.string.edit_tool_bar_selector),
								R.drawable.selector));
						LogForTest.logW(" + selector ");
					}
				if (Settings.readToolBarSettingOfLocationPop(mPre) == i)
					if (Settings.readToolBarSettingOfLocation(mPre)) {
						items.add(new Item(LOCATION, getResources().getString(R.string.edit_tool_bar_location),
								R.drawable.location));
						LogForTest.logW(" + location ");
					}
				if (Settings.readToolBarSettingOfSizePop(mPre) == i)
					if (Settings.readToolBarSettingOfSize(mPre)) {
						items.add(new Item(SIZE, getResources().getString(R.string.edit_tool_bar_size),
								R.drawable.size));
						LogForTest.logW(" + size ");
					}
				if (Settings.readToolBarSettingOfAddPop(mPre) == i) {
					items.add(new Item(ADD, getResources().getString(R.string.menu_settings),
							R.drawable.settings));
					LogForTest.logW(" + add ");
				}
			}
		}
		return items;
	}

	/**
	 * Needs onFinishInflate to have run, since the grid is found there.
	 */
	public void setOnItemListener(AdapterView.OnItemClickListener onItemListener) {
		userGridView.setOnItemClickListener(onItemListener);
	}

	private void initData() {
		userAdapter = new MoreOptionAdapter(mContext, initItem());
		userGridView.setAdapter(userAdapter);
	}

	private void initView() {
		userGridView = findViewById(R.id.optionGridView);
	}

	/**
	 * Moves moveView into a full-size overlay added to the popup content, placed at its current
	 * window coordinates, and slides it from startLocation to endLocation over 100 ms without
	 * keeping the end state. When the animation ends, both move flags are set, the overlay is
	 * removed and the grid is redrawn, and that redraw is where the adapter clears its flag at the
	 * last cell.
	 */
	private void MoveAnim(final View moveView, int[] startLocation, int[] endLocation) {
		final int[] initLocation = new int[2];
		moveView.getLocationInWindow(initLocation);
		moveViewGroup = getMoveViewGroup();
		final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
		TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0],
				startLocation[1], endLocation[1]);
		moveAnimation.setDuration(100L);
		AnimationSet moveAnimationSet = new AnimationSet(true);
		moveAnimationSet.setFillAfter(false);
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);

		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isMove = true;
				MoreOptionAdapter.isMove = true;
				FrameLayout view = (FrameLayout) mPopupWindow.getContentView();
				view.removeView(moveViewGroup);
				userAdapter.notifyDataSetChanged();
			}
		});
	}

	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		int x = initLocation[0];
		int y = initLocation[1];
		// The view must not already have a parent, or addView throws; the margins equal its window
		// coordinates, so it appears where it was.
		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}

	private ViewGroup getMoveViewGroup() {
		FrameLayout view = (FrameLayout) mPopupWindow.getContentView();
		LinearLayout moveLinearLayout = new LinearLayout(mContext);
		moveLinearLayout
				.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		view.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	/**
	 * Copies the drawing cache into a new bitmap so the image outlives the cache being disabled,
	 * then wraps it in a fresh ImageView.
	 */
	private ImageView getView(View view) {
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		final ImageView iv = new ImageView(mContext);
		iv.setImageBitmap(cache);
		return iv;
	}

	/**
	 * Stores each item's index in the current list as its position, so [location, theme, add]
	 * stores location 0, theme 1, add 2. Items not in the list keep their earlier stored
	 * positions.
	 */
	private void saveCategory() {
		int id;
		List<Item> selectedList = userAdapter.getCategoryList();
		for (int position = 0; position < selectedList.size(); position++) {
			final Item item = selectedList.get(position);
			id = item.getId();
			
			userAdapter.writePositionToSharePreference(id, position);
		}
	}

	private void LogEmoticonCategory() {
		try {
			Context loggingContext = this.getContext();
			List<Item> selectedList = userAdapter.getCategoryList();
			if (loggingContext != null && selectedList != null) {
				for (int position = 0; position < selectedList.size(); position++) {
					final Item itemCategory = selectedList.get(position);

					if (itemCategory == null) {
						return;
					}

				}
			}
		} catch (Exception e) {

		}

	}

	public void setPopupWindow(PopupWindow popupWindow) {
		this.mPopupWindow = popupWindow;
	}

	/**
	 * Only dismisses the popup; the dismiss listener set by DragPopupWindow then runs onDismiss.
	 */
	public void reset() {

		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Drops any drag overlay from the popup content before removing the item from the adapter.
	 */
	public void remove(int position) {
		FrameLayout view = (FrameLayout) mPopupWindow.getContentView();
		view.removeView(moveViewGroup);
		userAdapter.remove(position);
	}

	/**
	 * Rebuilds the list from preferences, so visibility and order changes appear; any drag order
	 * not yet saved by onDismiss is replaced.
	 */
	public void refresh() {
		userAdapter.setCategoryList(initItem());
		this.userAdapter.notifyDataSetChanged();
	}

	/**
	 * The overlay is removed only while it is still attached to this popup's content. The order is
	 * saved even when no move happened, so repeated calls just rewrite the same positions.
	 */
	public void onDismiss() {
		if (isMove) {

			if (mPopupWindow != null && moveViewGroup != null) {
				FrameLayout view = (FrameLayout) mPopupWindow.getContentView();
				if (moveViewGroup.getParent() == view) {
					view.removeView(moveViewGroup);
				}
			}

			isMove = false;
		}

		saveCategory();
	}

}
