/*
 * Grid whose items can be reordered by long-press dragging. A touch-down records the press point
 * and installs a long-click listener. The long click snapshots the pressed item into a bitmap,
 * floats it as an ImageView inside the popup's FrameLayout and hides the original. Touch moves
 * then drag the floating image and slide the cells between the start and the touched slot with
 * translate animations. When the last of those animations ends, the adapter swaps the two
 * positions. Lifting the finger removes the image and has the adapter show the dropped item again.
 * setPopupWindow must be called before any drag.
 */
package com.talvazo.emoticondraggrid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvazo.emoticondraggrid.EmoticonCategoryView;
import com.talvazo.emoticondraggrid.adapter.DragAdapter;
import com.talvazo.utils.DataTools;
import com.jallalix.inputmethod.R;

/**
 * 功能：可拖动GridView 长按item开始拖动，拖动时调用requestDisallowInterceptTouchEvent
 * 使父窗口不再拦截自己的touchEvent，在ACTION_MOVE中移动拖动的item并交换其他的item
 * 
 */
public class DragGridView extends GridView {

	private Context mContext;

	/**
	 * Floating snapshot of the dragged item; it is non-null only during a drag, and onTouchEvent
	 * ignores events while it is null.
	 */
	private View dragImageView = null;

	public int dragPosition;// 开始拖动item的位置

	private int dropPosition; // 放下item的位置

	/**
	 * Adapter position the dragged item currently occupies; it is updated after each completed
	 * exchange.
	 */
	private int startPosition;// 开始拖动第一个的item的位置

	private int itemHeight;// GridView的所有item,拖动的bound

	private int itemWidth;// GridView的所有item,拖动的bound

	public int windowX;

	public int windowY;

	/**
	 * Offset of the press point inside the pressed item, so the floating image keeps the same grab
	 * point under the finger.
	 */
	private int win_view_x;

	private int win_view_y;

	/**
	 * True from the start of any slide animation until the last one ends, which blocks new moves
	 * while cells are still animating.
	 */
	private boolean isMoving = false;
	private FrameLayout.LayoutParams mParams;
	private FrameLayout mPopupView;

	/**
	 * Gap between cells in dp, converted to pixels in init and used to size each slide step.
	 */
	private int mHorizontalSpacing = 9;

	private int mVerticalSpacing = 9;

	private Vibrator mVibrator;// 震动效果

	/**
	 * Identifies the animation of the cell at the drop slot by its toString value, so only that
	 * animation's end triggers the swap.
	 */
	private String LastAnimationID;

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DragGridView(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		mHorizontalSpacing = DataTools.dp2px(context, mHorizontalSpacing);
		mVerticalSpacing = DataTools.dp2px(context, mVerticalSpacing);
		mContext = context;
	}

	// 保证长按拖动的时候，移动的时候父窗口不用接管移动事件
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Runs on every press, so the long-click listener is reinstalled each time.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			windowX = (int) ev.getX();
			windowY = (int) ev.getY();
			setDragOnItemLongClick(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * @param popupWindow
	 *            功能：该函数为了获取到发起移动的时候 系统需要知道哪一个PopupWindow发来的消息
	 * 
	 */
	public void setPopupWindow(PopupWindow popupWindow) {
		// The content view must be a FrameLayout, because the floating image is added to it as a
		// child.
		mPopupView = (FrameLayout) popupWindow.getContentView();
	}

	// 开始默认不能拖动
	public void setDragOnItemLongClick(final MotionEvent ev) {

		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// 标记已开始触摸拖动
				if (!EmoticonCategoryView.isTouch) {
					EmoticonCategoryView.isTouch = true;
				}
				// These are the DOWN press kept in windowX and windowY, not the captured event,
				// which is recycled by the time of the long press.
				int x = windowX;
				int y = windowY;
				startPosition = position;
				dragPosition = position;
				// Subtracting the first visible position turns the adapter position into a child
				// index.
				ViewGroup dragViewGroup = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
				TextView dragTextView = dragViewGroup.findViewById(R.id.text_item);
				dragTextView.setSelected(true);
				dragTextView.setEnabled(false);

				itemHeight = dragViewGroup.getHeight();
				itemWidth = dragViewGroup.getWidth();

				if (dragPosition != AdapterView.INVALID_POSITION) {
					// Example: a press at x=130 on an item whose left edge is 100 gives an offset
					// of 30, so the image is placed at 130-30=100, exactly over the item.
					win_view_x = windowX - dragViewGroup.getLeft();
					win_view_y = windowY - dragViewGroup.getTop();
					dragViewGroup.destroyDrawingCache();
					dragViewGroup.setDrawingCacheEnabled(true);
					Bitmap dragBitmap = Bitmap.createBitmap(dragViewGroup.getDrawingCache());
					dragViewGroup.setDrawingCacheEnabled(false);
					startDrag(dragBitmap, x - win_view_x, y - win_view_y);// 初始化dragImageView
					mVibrator.vibrate(50);
					// The adapter is told not to show the dropped item, and the pressed cell is
					// made invisible, so only the floating copy is seen.
					hideDropItem();
					dragViewGroup.setVisibility(View.INVISIBLE);
					isMoving = false;
					// Stops the parent from taking over the following move events while the drag
					// lasts.
					requestDisallowInterceptTouchEvent(true);
					return true;
				}

				return false;
			}
		});
	}

	public void startDrag(Bitmap bm, int x, int y) {
		// Removes any earlier floating image so at most one exists.
		stopDrag();
		double scale = 1.0;
		ImageView iv = new ImageView(mContext);
		iv.setImageBitmap(bm);
		iv.setX(x);
		iv.setY(y);
		mParams = new FrameLayout.LayoutParams((int) (bm.getWidth() * scale), (int) (bm.getHeight() * scale));
		iv.setLayoutParams(mParams);
		mPopupView.addView(iv);
		dragImageView = iv;
	}

	// 当移动手指时
	private void onDrag(int x, int y) {
		if (dragImageView != null) {
			dragImageView.setAlpha((float) 0.8);
			// Shifts grid-local touch coordinates by the grid's own position, minus the popup
			// view's y, and removes the grab offset.
			dragImageView.setX(x + getX() - win_view_x);
			dragImageView.setY(y + getY() - mPopupView.getY() - win_view_y);
			mPopupView.updateViewLayout(dragImageView, mParams);
		}
	}

	private void stopDrag() {
		if (dragImageView != null) {
			mPopupView.removeView(dragImageView);
			dragImageView = null;
		}
	}

	private void hideDropItem() {
		((DragAdapter) getAdapter()).setShowDropItem(false);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A huge AT_MOST height lets the grid take the height of all its rows instead of scrolling
		// inside itself.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	// 当真正开始拖动是，进入OnMove
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragImageView != null && dragPosition != AdapterView.INVALID_POSITION) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 记录手指按下的位置
				windowX = (int) ev.getX();
				windowY = (int) ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				onDrag(x, y);
				// A new slide starts only once the previous set of animations has finished.
				if (!isMoving) {
					OnMove(x, y);
				}
				int curPosition = pointToPosition(x, y);
				if (curPosition != AdapterView.INVALID_POSITION) {
				}
				break;
			case MotionEvent.ACTION_UP:
				// The floating image is removed before the drop, and parents may intercept touches
				// again afterwards.
				stopDrag();
				onDrop(x, y);
				requestDisallowInterceptTouchEvent(false);
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	// 放下拖动的item
	private void onDrop(int x, int y) {
		dropPosition = pointToPosition(x, y);
		DragAdapter mDragAdapter = ((DragAdapter) getAdapter());
		// Turns the adapter's drop-item display back on and refreshes, so the grid rebinds its
		// cells.
		mDragAdapter.setShowDropItem(true);
		mDragAdapter.notifyDataSetChanged();

	}

	public void OnMove(int x, int y) {
		int moveCount;
		int touchPosition = pointToPosition(x, y);
		// This local shadows the field and holds the slot under the finger.
		int dragPosition = touchPosition;// 记录停留的最后一个item位置

		// 第一次拖动是，初始化，因为是拖动第一次，你不可能停留在拖动块上，因此如果停留在拖动块上不用调整

		if (dragPosition == AdapterView.INVALID_POSITION || dragPosition == this.dragPosition) {
			return;
		}

		dropPosition = dragPosition;

		// Moves are always measured from startPosition, the slot where the dragged item currently
		// sits.
		if (this.dragPosition != startPosition) {
			this.dragPosition = startPosition;
		}

		if (this.dragPosition != dropPosition) {
			// Example: start 1 and touch 6 give moveCount 5, so cells 2 to 6 each slide back by
			// one slot.
			moveCount = dropPosition - this.dragPosition;
		} else {
			moveCount = 0;
		}

		if (moveCount == 0) {
			return;
		}

		int PositionCount = Math.abs(moveCount);

		if (touchPosition == this.dragPosition) {
			return;
		}

		// 将拖动的View隐藏
		ViewGroup dragViewGroup = (ViewGroup) getChildAt(this.dragPosition);
		dragViewGroup.setVisibility(View.INVISIBLE);
		// Translation in units of the cell's own width: one cell plus the gap. A width of 200 px
		// with a gap of 27 px gives 1.135.
		float x_value = ((float) mHorizontalSpacing) / itemWidth + 1.0f;// 因为确定不了x,y方向需要移动item的大小，因此我在基础值上加一
		float y_value = ((float) mVerticalSpacing) / itemHeight + 1.0f;// 因为确定不了x,y方向需要移动item的大小，因此我在基础值上加一
		Log.d("x_value", "x_value = " + x_value);
		for (int i = 0; i < PositionCount; i++) {
			float to_x = 0;
			float to_y = 0;
			ViewGroup moveViewGroup;
			int mMovePosition;
			int DragOfColumn = 4;
			if (moveCount > 0) {
				mMovePosition = this.dragPosition + i + 1;
				moveViewGroup = (ViewGroup) getChildAt(mMovePosition);
				// Four columns are assumed. A cell in the same row shifts left by one cell. A cell
				// in column 0 of a later row wraps to column 3 of the row above, moving 3 cells
				// right and 1 row up; for example, with start 1, cell 4 goes to column 3 of row 0.
				if (this.dragPosition / DragOfColumn == mMovePosition / DragOfColumn) {
					to_x = -x_value;
					to_y = 0;
				} else if (mMovePosition % 4 == 0) {
					to_x = 3 * x_value;
					to_y = -y_value;
				} else {
					to_x = -x_value;
					to_y = 0;
				}
			} else {
				mMovePosition = this.dragPosition - i - 1;
				moveViewGroup = (ViewGroup) getChildAt(mMovePosition);
				// When dragging backward, cells shift right, and a cell in column 3 wraps to
				// column 0 of the row below, moving 3 cells left and 1 row down.
				if (this.dragPosition / DragOfColumn == mMovePosition / DragOfColumn) {
					to_x = x_value;
					to_y = 0;
				} else if ((mMovePosition + 1) % 4 == 0) {
					to_x = -3 * x_value;
					to_y = y_value;
				} else {
					to_x = x_value;
					to_y = 0;
				}
			}
			Animation moveAnimation = getMoveAnimation(to_x, to_y);
			moveViewGroup.startAnimation(moveAnimation);
			// The loop's last iteration is always the cell at dropPosition, so this marks the
			// final animation.
			if (mMovePosition == dropPosition) {
				// 标记为最后一个动画被添加
				LastAnimationID = moveAnimation.toString();
			}

			moveAnimation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					isMoving = true;
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					if (animation.toString().equalsIgnoreCase(LastAnimationID)) {
						DragAdapter mDragAdapter = (DragAdapter) getAdapter();
						// 调用adapter里的exchage方法
						mDragAdapter.exchange(startPosition, dropPosition);
						startPosition = dropPosition;
						DragGridView.this.dragPosition = dropPosition;
						isMoving = false;
					}
				}
			});

		}
	}

	public Animation getMoveAnimation(float toXValue, float toYValue) {
		TranslateAnimation mTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				toXValue, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, toYValue);
		// Keeps each cell at its shifted place after the 200 ms slide until the grid rebinds its
		// views.
		mTranslateAnimation.setFillAfter(true);
		mTranslateAnimation.setDuration(200);
		return mTranslateAnimation;
	}

}
