/*
 * Hosts two grids of emoticon categories: the selected list in a DragGridView and the unselected
 * list in an OtherGridView, each backed by its own adapter. Tapping a cell moves its category into
 * the other list. A bitmap snapshot of the cell flies across an overlay added to the popup's
 * content FrameLayout. The static isMove flags here and in both adapters block further taps until
 * the animation ends and both grids have redrawn their last cell. setPopupWindow must be called
 * before any tap, and onDismiss writes both lists back through EmoticonCategoryManager.
 */
package com.talvazo.emoticondraggrid;

import android.content.Context;
import android.graphics.Bitmap;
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
import android.widget.TextView;
import android.widget.Toast;

import com.talvazo.emoticondraggrid.adapter.DragAdapter;
import com.talvazo.emoticondraggrid.adapter.OtherAdapter;
import com.talvazo.emoticondraggrid.bean.EmoticonCategory;
import com.talvazo.emoticondraggrid.bean.EmoticonCategoryManager;
import com.talvazo.emoticondraggrid.view.DragGridView;
import com.talvazo.emoticondraggrid.view.OtherGridView;
import com.talvazo.inputmethod.event.AnalyseEvent;
import com.jallalix.inputmethod.R;

import java.util.List;

public class EmoticonCategoryView extends LinearLayout implements AdapterView.OnItemClickListener {

	/**
	 * Expected total of selected plus unselected categories; any other sum makes initData restore
	 * the default lists.
	 */
	private static final int CATEGORY_COUNT = 7;

	private DragGridView userGridView;
	private OtherGridView otherGridView;
	private DragAdapter userAdapter;
	private OtherAdapter otherAdapter;

	private Context mContext;

	/**
	 * Shared with DragAdapter and OtherAdapter. It is set when a move starts and cleared by
	 * whichever adapter redraws its last cell second, so taps are ignored until both grids show
	 * the new lists.
	 */
	public static boolean isMove = false;
	/**
	 * Set on the first tap and never cleared in this class.
	 */
	public static boolean isTouch = false;
	/**
	 * Overlay holding the animated snapshot; kept so onAnimationEnd and onDismiss can detach it
	 * from the popup content.
	 */
	private ViewGroup moveViewGroup;

	private PopupWindow mPopupWindow;

	public EmoticonCategoryView(Context context) {
		this(context, null);
	}

	public EmoticonCategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Both grids are looked up first, since initData attaches adapters and click listeners to
	 * them.
	 */
	@Override
	protected void onFinishInflate() {
		initView();
		initData();
	}

	private void initData() {
		List<EmoticonCategory> userCategoryList = EmoticonCategoryManager
				.getManager(mContext).getSelectedCategoryList();
		List<EmoticonCategory> otherCategoryList = EmoticonCategoryManager
				.getManager(mContext).getUnselectedCategoryList();

		int totalCategoryNumber = userCategoryList.size()
				+ otherCategoryList.size();

		// For example, 4 selected and 2 unselected sum to 6, so the stored lists are rebuilt from
		// defaults and read again before the adapters are built.
		if (totalCategoryNumber != CATEGORY_COUNT) {
			// Fix the category if it is not correct
			EmoticonCategoryManager.getManager(mContext)
					.initDefaultCategoryList();
			userCategoryList = EmoticonCategoryManager
					.getManager(mContext).getSelectedCategoryList();
			otherCategoryList = EmoticonCategoryManager.getManager(
					mContext).getUnselectedCategoryList();
		}
		
		userAdapter = new DragAdapter(mContext,
				userCategoryList);
		userGridView.setAdapter(userAdapter);

		otherAdapter = new OtherAdapter(mContext,
				otherCategoryList);
		otherGridView.setAdapter(otherAdapter);
		// This view listens to both grids and tells them apart by the parent's id in onItemClick.
		otherGridView.setOnItemClickListener(this);
		userGridView.setOnItemClickListener(this);

	}

	private void initView() {
		userGridView = findViewById(R.id.emoticon_userGridView);
		otherGridView = findViewById(R.id.emoticon_otherGridView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (!isTouch) {
			isTouch = true;
		}

		// A move is still animating or waiting for both grids to redraw, so the tap is dropped.
		if (isMove) {
			return;
		}

		switch (parent.getId()) {
		case R.id.emoticon_userGridView:

			// Cells past the end of the list are invisible, so a missing or hidden second cell
			// means only one selected category is left, and it may not be removed.
			if (userGridView.getChildAt(1) == null || userGridView.getChildAt(1).getVisibility() == View.INVISIBLE) {
				Toast.makeText(mContext,
						"You can't have no emoticons~",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The snapshot is taken before the adapters change, while the cell still shows the
			// tapped category.
			final ImageView moveImageView = getView(view);
			if (moveImageView != null) {
				isMove = true;
				final TextView newTextView = view
						.findViewById(R.id.text_item);
				final int[] startLocation = new int[2];
				newTextView.getLocationInWindow(startLocation);
				final EmoticonCategory category = ((DragAdapter) parent
						.getAdapter()).getItem(position);// 获取点击的频道内容
				// The item is added to the target list before its end point is read, so index size
				// minus one is the cell that will hold it. If that child is absent, the end point
				// stays at (0, 0).
				otherAdapter.addItem(category);

				final int[] endLocation = new int[2];
				// 获取終点的坐标
				View v = otherGridView.getChildAt(otherAdapter
						.getCategoryList().size() - 1);
				if (v != null) {
					v.getLocationInWindow(endLocation);
				}

				// The source list is changed only after the category was copied and the start
				// point read; the source cell is hidden so only the moving snapshot is seen.
				userAdapter.remove(position);
				view.setVisibility(View.INVISIBLE);
				MoveAnim(moveImageView, startLocation, endLocation);
			}
			break;
		// Mirror of the case above, moving an unselected category into the selected grid; there is
		// no minimum-count check here.
		case R.id.emoticon_otherGridView:
			final ImageView moveImageView2 = getView(view);
			if (moveImageView2 != null) {
				isMove = true;
				TextView newTextView = view
						.findViewById(R.id.text_item);
				final int[] startLocation = new int[2];
				newTextView.getLocationInWindow(startLocation);
				final EmoticonCategory item = ((OtherAdapter) parent
						.getAdapter()).getItem(position);// 获取点击的频道内容
		
				userAdapter.addItem(item);
				final int[] endLocation = new int[2];
				// 获取终点的坐标
				View v = userGridView.getChildAt(userAdapter
						.getCategoryList().size() - 1);
				if (v != null) {
					v.getLocationInWindow(endLocation);
				}
				otherAdapter.remove(position);
				view.setVisibility(View.INVISIBLE);
				MoveAnim(moveImageView2, startLocation, endLocation);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 创建移动的item
	 * 
	 * @param moveView
	 *            点击的item
	 * @param startLocation
	 *            起始位置
	 * @param endLocation
	 *            终点位置
	 */
	private void MoveAnim(View moveView, int[] startLocation,
			int[] endLocation) {
		int[] initLocation = new int[2];
		// 获取传递过来的VIEW坐标
		moveView.getLocationInWindow(initLocation);
		// 得到要移动的VIEW,并放入对应的容器中
		moveViewGroup = getMoveViewGroup();
		// 创建移动VIEW对象
		View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
		// The deltas are the window coordinates of the tapped cell's text and of the target cell,
		// so the snapshot travels between them over 100 ms without keeping its end position.
		TranslateAnimation moveAnimation = new TranslateAnimation(
				startLocation[0], endLocation[0], startLocation[1],
				endLocation[1]);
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

			// Rather than being cleared, all three flags are set. Each adapter's next render of
			// its last cell then clears its own flag, and the second adapter to do so clears this
			// view's flag. The overlay is removed before both grids are told to redraw.
			@Override
			public void onAnimationEnd(Animation animation) {
				EmoticonCategoryView.isMove = true;
				DragAdapter.isMove = true;
				OtherAdapter.isMove = true;
				// The popup's content view must be a FrameLayout, as the casts here, in
				// getMoveViewGroup and in onDismiss assume.
				FrameLayout view = (FrameLayout) mPopupWindow.getContentView();
				view.removeView(moveViewGroup);
				otherAdapter.notifyDataSetChanged();
				userAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 创建移动的视图
	 * 
	 * @param viewGroup
	 *            container
	 * @param view
	 *            要移动的对象
	 * @param initLocation
	 *            初始位置
	 * @return
	 */
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		// The snapshot is placed in the full-size overlay with its top and left margins at the
		// given window position.
		int x = initLocation[0];
		int y = initLocation[1];
		viewGroup.addView(view);

		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}

	/**
	 * 创建移动视图容器
	 */
	private ViewGroup getMoveViewGroup() {
		// Each call adds a new match-parent LinearLayout to the popup's FrameLayout; the caller
		// keeps only the latest in moveViewGroup.
		FrameLayout view = (FrameLayout) mPopupWindow.getContentView();
		LinearLayout moveLinearLayout = new LinearLayout(mContext);
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		view.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	/**
	 * 用VIEW的绘图缓存创建一个ImageView副本
	 * 
	 * @param view
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private ImageView getView(View view) {
		// Any stale cache is dropped first so the bitmap reflects the cell as drawn now, and the
		// bitmap is created before the cache is disabled.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(mContext);
		iv.setImageBitmap(cache);
		return iv;
	}

	/**
	 * Everything stored is cleared first, then both lists are saved in their current adapter
	 * order, so the on-screen order becomes the stored one.
	 */
	private void saveCategory() {
		EmoticonCategoryManager mEmoticonCategoryManager = EmoticonCategoryManager
				.getManager(mContext);
		mEmoticonCategoryManager.deleteAllCategories();
		mEmoticonCategoryManager.saveSelectedCategoryList(userAdapter
				.getCategoryList());
		mEmoticonCategoryManager.saveUnselectedCategoryList(otherAdapter
				.getCategoryList());
		
		LogEmoticonCategory();
	}
	
	/**
	 * Logs one analytics event per selected category name and stops at the first null entry. Any
	 * exception while logging is swallowed, so a logging failure does not reach saveCategory.
	 */
	private void LogEmoticonCategory() {
		
		try {
			Context context = getContext();
			List<EmoticonCategory> selected = userAdapter.getCategoryList();
			if(context == null || selected == null) {
				return;
			}
			
			for(int i=0; i<selected.size(); i++) {
				EmoticonCategory category = selected.get(i);
				if(category == null) {
					return;
				}
				AnalyseEvent.LogEvent(context, "Keyboard", "EmoticonCategoryItemClick", category.getName());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 设置pop
	 * 
	 * @param pop
	 */
	public void setPopupWindow(PopupWindow pop) {
		mPopupWindow = pop;
	}

	/**
	 * 重置pop，恢复初始状态
	 */
	public void reset() {
		// Only dismisses a showing popup; saving happens in onDismiss, not here.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * pop关闭时执行保存
	 */
	public void onDismiss() {
		// If the popup closes mid-move, the overlay is detached only when it is still a child of
		// the popup content, and the flag is cleared so the next session accepts taps. Saving
		// follows in every case.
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
