/*
 * Lets the user reorder a grid of option items by long-pressing one and dragging it. Each
 * ACTION_DOWN is recorded and a long-click listener is installed. On a long press the cell is
 * drawn into a bitmap, shown as a floating ImageView inside the popup window's FrameLayout, and
 * hidden in the grid. During moves the floating image follows the finger, and when no shift
 * animation is running the cells between the origin and the touched cell slide one slot. When the
 * animation of the target cell ends, the adapter exchanges the two positions. setPopupWindow has
 * to be called before any long press, and the adapter must be a MoreOptionAdapter, because both
 * are dereferenced or cast without checks.
 */
package com.talvazo.ikeyboarduirestruct.view;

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
import com.talvazo.ikeyboarduirestruct.pageddragdropgrid.MoreOptionAdapter;
import com.talvazo.utils.DataTools;
import com.talvazo.utils.LogForTest;
import com.jallalix.inputmethod.R;

public class DragGridView extends GridView {
    private FrameLayout mPopupView;
    private FrameLayout.LayoutParams mParams;

    /**
     * Offset of the press point inside the pressed cell, which keeps the same point of the
     * floating image under the finger.
     */
    private int win_view_x;
    private int win_view_y;
    /**
     * Grid-local coordinates of the latest ACTION_DOWN, read later by the long-click listener.
     */
    public int windowX;
    public int windowY;
    private Vibrator mVibrator;
    public  int dragPosition;
    private int dropPosition;
    /**
     * Adapter position where the dragged item currently sits; it moves to the drop position after
     * each exchange.
     */
    private int startPosition;
    /**
     * Size of the pressed cell, used to express spacing as a fraction of a cell for the
     * animations.
     */
    private int itemWidth;
    private int itemHeight;
    private View dragImageView = null;
    /**
     * True from the start of a shift animation until the target cell's animation ends; while true,
     * moves do not start new shifts.
     */
    private boolean isMoving = false;
    /**
     * Holds 9 dp until init converts it to pixels in place, so init has to run only once per
     * instance.
     */
    private int mHorizontalSpacing = 9;
    private int mVerticalSpacing = 9;
    /**
     * Identifies the animation whose end triggers the adapter exchange.
     */
    private String LastAnimationID;
    boolean isDrag = false;
    private Context mContext;

    public DragGridView(Context context) {
        super(context);
        init(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        mHorizontalSpacing = DataTools.dp2px(context, mHorizontalSpacing);
        mVerticalSpacing = DataTools.dp2px(context, mVerticalSpacing);
        mContext = context;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener is reinstalled on every press so that it captures the newest press
        // position.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            windowX = (int) ev.getX();
            windowY = (int) ev.getY();
            setDragOnItemLongClick(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * set popup window
     *
     * @param popupWindow the window whose content view hosts the dragged image
     */
    public void setPopupWindow(PopupWindow popupWindow) {
        // The popup's content view must be a FrameLayout, or this cast throws.
        this.mPopupView = (FrameLayout) popupWindow.getContentView();
    }

    public  void setDragOnItemLongClick(final MotionEvent ev) {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Raises a static flag shared with EmoticonCategoryView.
                if(!EmoticonCategoryView.isTouch){
                    EmoticonCategoryView.isTouch = true;
                }
                isDrag = true;
                // The press kept at DOWN: the event object itself is recycled by now.
                int x = windowX;
                int y = windowY;

                startPosition = position;
                dragPosition = position;

                // getChildAt takes a child index rather than an adapter position; for example,
                // position 10 with first visible position 8 is child 2.
                ViewGroup dragViewGroup = (ViewGroup) getChildAt(dragPosition
                        - getFirstVisiblePosition());
                TextView dragTextView = dragViewGroup.findViewById(R.id.more_option_item_text);
                dragTextView.setSelected(true);
                dragTextView.setEnabled(false);
                itemHeight = dragViewGroup.getHeight();
                itemWidth = dragViewGroup.getWidth();

                if (dragPosition == AdapterView.INVALID_POSITION) {
                    return false;
                }

                // Example: a press at (130, 75) on a cell with left 100 and top 50 gives an offset
                // of (30, 25).
                win_view_x = windowX - dragViewGroup.getLeft();
                win_view_y = windowY - dragViewGroup.getTop();

                // The old cache is dropped first, so the snapshot shows the selected, disabled
                // text that was just set.
                dragViewGroup.destroyDrawingCache();
                dragViewGroup.setDrawingCacheEnabled(true);
                Bitmap dragBitmap = Bitmap.createBitmap(dragViewGroup
                        .getDrawingCache());
                dragViewGroup.setDrawingCacheEnabled(false);

                LogForTest.logW("popupWindow width "+mPopupView.getWidth()+"popupWindow height "+mPopupView.getHeight()+
                "popupWindow x "+mPopupView.getX()+"popupWindow y "+mPopupView.getY());
                // Passing the press point minus the offset places the image at the cell's top-left
                // corner, which is (100, 50) in the example above.
                startDrag(dragBitmap, x - win_view_x,
                        y - win_view_y);

                mVibrator.vibrate(50);
                hideDropItem();
                dragViewGroup.setVisibility(View.INVISIBLE);
                isMoving = false;
                // This stops ancestors from intercepting the following moves, so the grid keeps
                // receiving the drag.
                DragGridView.this.requestDisallowInterceptTouchEvent(true);

                return true;
            }
        });
    }

    /**
     * Any earlier floating image is removed first, so at most one exists; a non-null dragImageView
     * is what onTouchEvent checks to know that a drag is active.
     */
    public void startDrag(Bitmap dragBitmap, int x, int y) {
        stopDrag();
        ImageView iv = new ImageView(mContext);
        iv.setImageBitmap(dragBitmap);

        //load original x y
        LogForTest.logW("x:"+x+" y:"+y);
        iv.setX(x);
        iv.setY(y);

        // A scale of 1 keeps the floating image the same size as the cell.
        double dragScale = 1;
        mParams = new FrameLayout.LayoutParams((int) (dragBitmap.getWidth() * dragScale),
                (int) (dragBitmap.getHeight() * dragScale));

        iv.setLayoutParams(mParams);

        mPopupView.addView(iv);

        dragImageView = iv;
    }

    /**
     * Converts grid-local touch points into popup coordinates. For example, a touch at (150, 120),
     * a grid at (0, 300), a popup y of 0 and an offset of (30, 25) place the image at (120, 395).
     */
    private void onDrag(int x, int y) {
        if (dragImageView != null) {
            dragImageView.setX(x + getX() - win_view_x);
            dragImageView.setY(y + getY()-mPopupView.getY() - win_view_y);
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
        ((MoreOptionAdapter) getAdapter()).setShowDropItem(false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Drag handling runs only while a floating image exists; every event is still passed on to
        // GridView afterwards.
        if (dragImageView != null && dragPosition != AdapterView.INVALID_POSITION) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    windowX = (int) ev.getX();
                    windowY = (int) ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    onDrag(x, y);
                    // A new shift starts only when no shift animation is running, so cells are not
                    // animated twice at once.
                    if (!isMoving) {
                        OnMove(x, y);
                    }
                    int tempPosition = pointToPosition(x, y);
                    if (tempPosition != AdapterView.INVALID_POSITION) {
                    }
                    break;
                // The floating image is removed, the adapter shows the drop item again, and
                // ancestors may intercept again.
                case MotionEvent.ACTION_UP:
                    isDrag = false;
                    stopDrag();
                    onDrop(x, y);
                    DragGridView.this.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }



    /**
     * Records the drop cell and asks the adapter to show the drop item again and rebind, which
     * redraws the hidden cell.
     */
    private void onDrop(int x, int y) {
        int tempPosition = pointToPosition(x, y);
        dropPosition = tempPosition;
        MoreOptionAdapter mDragAdapter = (MoreOptionAdapter) getAdapter();
        mDragAdapter.setShowDropItem(true);
        mDragAdapter.notifyDataSetChanged();
    }

    /**
     * Animates every cell between the origin and the touched cell one slot toward the origin.
     * moveCount is positive when the target lies after the origin; for example, a drag from 1 to 6
     * shifts cells 2 through 6.
     */
    public void OnMove(int x, int y) {
        int touchPosition = pointToPosition(x, y);
        if (touchPosition == AdapterView.INVALID_POSITION || touchPosition == dragPosition) {
            return;
        }
        dropPosition = touchPosition;
        // Shifts are always measured from the item's current adapter slot.
        if (dragPosition - startPosition != 0) {
            dragPosition = startPosition;
        }
        int moveCount = (dragPosition == dropPosition) ? 0 : dropPosition - dragPosition;
        if (moveCount == 0) {
            return;
        }
        int moveCount_abs = Math.abs(moveCount);
        if (touchPosition == dragPosition) {
            return;
        }
        // Child indexes count from the first visible position, as in the long click.
        final ViewGroup moveViewGroup = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());

        moveViewGroup.setVisibility(View.INVISIBLE);

        // column
        int columns = 4;//we have four columns
        Animation moveAnimation = null;

        //horizontal step between neighbouring items, in item widths
        float x_value = mHorizontalSpacing / (float) itemWidth + 1;
        //vertical step between neighbouring items, in item heights
        float y_value = mVerticalSpacing / (float) itemHeight + 1;
        float to_x = 0;
        float to_y = 0;

        Log.d("x_value", "x_value = " + x_value);

        // Going forward in a 4-column grid, cells in the origin's row move left one step. A cell
        // in column 0 of a later row wraps to column 3 of the row above, which is 3 steps right
        // and one row up. Going backward mirrors this: a cell in the last column wraps down to
        // column 0.
        for (int i = 0; i < moveCount_abs; i++) {
            int holdPosition = 0;
            if (moveCount > 0) {
                holdPosition = dragPosition + i + 1;

                if (dragPosition / columns == holdPosition / columns) {
                    to_x = -x_value;
                    to_y = 0;
                } else if (holdPosition % columns == 0) {
                    to_x = (columns - 1) * x_value;
                    to_y = -y_value;
                } else {
                    to_x = -x_value;
                    to_y = 0;
                }
            } else {
                holdPosition = dragPosition - i - 1;

                if (dragPosition / columns == holdPosition / columns) {
                    to_x = x_value;
                    to_y = 0;
                } else if ((holdPosition + 1) % columns == 0) {
                    to_x = -(columns - 1) * x_value;
                    to_y = y_value;
                } else {
                    to_x = x_value;
                    to_y = 0;
                }

            }
            ViewGroup imageGroup = (ViewGroup) getChildAt(holdPosition - getFirstVisiblePosition());
            moveAnimation = getMoveAnimation(to_x, to_y);
            imageGroup.startAnimation(moveAnimation);
            // All shifts start together with the same duration, so only the animation of the
            // target cell is recorded to trigger the exchange.
            if (holdPosition == dropPosition) {
                LastAnimationID = moveAnimation.toString();
            }

            moveAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isMoving = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Only the recorded animation swaps the adapter items. Both positions then
                    // become the drop position, so the next move is measured from the item's new
                    // slot.
                    if (animation.toString().equalsIgnoreCase(LastAnimationID)) {
                        MoreOptionAdapter mDragAdapter = (MoreOptionAdapter) getAdapter();

                       mDragAdapter.exchange(startPosition, dropPosition);

                        startPosition = dropPosition;
                        dragPosition = dropPosition;
                        isMoving = false;
                    }
                }
            });
        }
    }

    /**
     * fillAfter keeps the cell at its shifted place after the 200 ms animation, until the adapter
     * rebinds it.
     */
    public Animation getMoveAnimation(float toXValue, float toYValue) {
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                toXValue, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                toYValue);
        mTranslateAnimation.setFillAfter(true);
        mTranslateAnimation.setDuration(200);
        return mTranslateAnimation;
    }

    public void remove(int position) {
        ((MoreOptionAdapter) getAdapter()).remove(position);
    }

    public void refresh() {
        MoreOptionAdapter mDragAdapter = (MoreOptionAdapter) getAdapter();
        mDragAdapter.notifyDataSetChanged();
    }
}
