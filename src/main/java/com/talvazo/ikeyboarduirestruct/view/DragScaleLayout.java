/*
 * Lets the user resize the keyboard by dragging a bar. The inflated layout holds the bar, an inner
 * LinearLayout whose height stands for the keyboard height, and finish and restore-default
 * buttons. Dragging the bar changes that height within bounds computed on the first measure after
 * construction or resetState, from orientation, screen height and the default keyboard height. The
 * listener is told when the bar is released and when either button is clicked. setLatinIme must be
 * called before the first measure, because onMeasure reads the orientation from it.
 */
package com.talvazo.ikeyboarduirestruct.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.utils.ResourceUtils;
import com.talvazo.ikeyboarduirestruct.InnerUtils.DeviceUtil;
import com.jallalix.inputmethod.R;

public class DragScaleLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Drag bounds in pixels; they stay 0 until the first onMeasure.
     */
    private int mMaxHeight = 0;
    private int mMinHeight = 0;
    private int mPreY;
    private int mDeltY;
    private LinearLayout mLL;
    /**
     * True until onMeasure has applied the saved height; resetState raises it again.
     */
    private boolean mInitFlg = true;
    private View mDragView;
    private OnScaleViewEventListener mOnScaleViewEventListener;
    private Resources mRes = getResources();
    private Button mFinishButton;
    private Button mRestoreDefaultButton;
    private LatinIME mLatinIme;

    public static final float LANDSCAPE_MIN_HEIGHT_RATIO = 0.45f;
    public static final float LANDSCAPE_MAX_HEIGHT_RATIO = 0.6f;
    public static final float PORTRAIT_MAX_HEIGHT_RATIO = 0.5f;
    /**
     * These statics are shared by all instances and overwritten by each constructor.
     */
    public static int DRAG_TOGGLE_VIEW_HEIGHT = 0;
    public static int KEYBOARD_MAX_HEIGHT = 800;
    public static int KEYBOARD_MIN_HEIGHT = 500;

    public interface OnScaleViewEventListener {
        void onResizeFinished();
        void onReloadDefault();
        void onScaleViewRelease();
    }

    public DragScaleLayout(Context context) {
        this(context, null);
    }

    public DragScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int defaultKeyboardHeight = ResourceUtils.getDefaultKeyboardHeight(mRes, getContext());
        DRAG_TOGGLE_VIEW_HEIGHT = getResources().getDrawable(R.drawable.drag_toggle).getIntrinsicHeight();
        // Multiplying before dividing keeps integer precision: with a default of 600 and a screen
        // of 2000, the max is min(1000, 840) = 840 and the min is 480.
        KEYBOARD_MAX_HEIGHT = Math.min(DeviceUtil.getScreenHeight(context) / 2,
                                       defaultKeyboardHeight * 7/5);
        KEYBOARD_MIN_HEIGHT = defaultKeyboardHeight * 4/5;

        inflate(context, R.layout.drag_scale_layout, this);
        mFinishButton = findViewById(R.id.finish_resize);
        mRestoreDefaultButton = findViewById(R.id.restore_default);
        mFinishButton.setOnClickListener(this);
        mRestoreDefaultButton.setOnClickListener(this);

        mDragView = findViewById(R.id.dragview);
        mDragView.setLongClickable(true);
        mDragView.setClickable(true);
        mLL = findViewById(R.id.ll);
        mLL.setMinimumHeight(KEYBOARD_MIN_HEIGHT);
        mDragView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN: { //press the drag bar
                        // Raw screen Y is used because the bar moves as the layout resizes, which
                        // would shift view-local coordinates.
                        mPreY = (int) e.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: { //drag to change the height of the layout

                        mDeltY = (int) (e.getRawY() - mPreY);
                        mPreY = (int) e.getRawY();
                        ViewGroup.LayoutParams lp = mLL.getLayoutParams();
                        // Dragging up gives a negative delta and a taller layout; for example,
                        // moving from 1200 to 1180 adds 20 px.
                        lp.height -= mDeltY;
                        if (lp.height > mMaxHeight) {
                            lp.height = mMaxHeight;
                        } else if (lp.height < mMinHeight) {
                            lp.height = mMinHeight;
                        }

                        mLL.setLayoutParams(lp);

                        break;
                    }
                    // ACTION_UP falls through to the same handling as ACTION_CANCEL.
                    case MotionEvent.ACTION_UP:         // finger leave the screen

                    case MotionEvent.ACTION_CANCEL: {
                        mPreY = 0;

                        // The measured height can lie outside the bounds, for instance after
                        // onMeasure applied an unclamped portrait height, so it is clamped again
                        // on release.
                        if (mLL.getMeasuredHeight() > mMaxHeight) {
                            ViewGroup.LayoutParams lp = mLL.getLayoutParams();
                            lp.height = mMaxHeight;
                            mLL.setLayoutParams(lp);
                        } else if (mLL.getMeasuredHeight() < mMinHeight) {
                            ViewGroup.LayoutParams lp = mLL.getLayoutParams();
                            lp.height = mMinHeight;
                            mLL.setLayoutParams(lp);
                        }

                        if (null != mOnScaleViewEventListener) {
                            mOnScaleViewEventListener.onScaleViewRelease();
                        }

                        break;
                    }
                }
                // Every event is consumed, so the bar owns the whole gesture.
                return true;
            }
        });

        // Touches that land on the inner layout are consumed there and do not reach this frame.
        mLL.setOnTouchListener(
                new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                }
        );

    }

    public void setLatinIme(LatinIME latinIme) {
        mLatinIme = latinIme;
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        switch (clickId) {
            case R.id.finish_resize: {
                if (mOnScaleViewEventListener != null) {
                    mOnScaleViewEventListener.onResizeFinished();
                }
                break;
            }
            case R.id.restore_default: {
                if (mOnScaleViewEventListener != null) {
                    mOnScaleViewEventListener.onReloadDefault();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    public void setOnScaleViewEventListener(OnScaleViewEventListener listener) {
        mOnScaleViewEventListener = listener;
    }

    public void resetState() {
        mInitFlg = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Bounds and height are set only once per reset, so later measure passes do not overwrite
        // a dragged height.
        if (mInitFlg) {
            int defaultKeyboardHeight = ResourceUtils.getDefaultKeyboardHeight(mRes, getContext());
            int height = getResources().getDimensionPixelSize(R.dimen.suggestions_strip_height);
            // Landscape example: a 1000 px screen with a 100 px strip gives a max of 500 and a min
            // of 450. Portrait example: a 2000 px screen, a 120 px strip and a default of 600 give
            // a max of min(880, 840) = 840 and a min of 480.
            if (mLatinIme.getDisplayOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                //land scape
                mMaxHeight = (int) (DeviceUtil.getScreenHeight(getContext()) * LANDSCAPE_MAX_HEIGHT_RATIO) - height;
                mMinHeight = (int) (DeviceUtil.getScreenHeight(getContext()) * LANDSCAPE_MIN_HEIGHT_RATIO);
            } else {
                //port
                defaultKeyboardHeight = ResourceUtils.getDefaultKeyboardHeight(mRes, getContext());
                mMaxHeight = (int) Math.min(DeviceUtil.getScreenHeight(getContext()) * PORTRAIT_MAX_HEIGHT_RATIO - height,
                        defaultKeyboardHeight * 7 / 5);
                mMinHeight = defaultKeyboardHeight * 4 / 5;
            }

            int currentKeyboardHeight = ResourceUtils.getCurrentSettingKeyboardHeight(getResources(), getContext());
            int screenHeight = DeviceUtil.getScreenHeight(getContext());
            // Only in landscape is the saved height clamped, to ratios of the full screen that do
            // not subtract the strip; the portrait height is applied as stored.
            if (mLatinIme.getDisplayOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                if (currentKeyboardHeight >= (int) (screenHeight * LANDSCAPE_MAX_HEIGHT_RATIO)) {
                    currentKeyboardHeight = (int) (screenHeight * LANDSCAPE_MAX_HEIGHT_RATIO);
                } else if (currentKeyboardHeight <= (int) (screenHeight * LANDSCAPE_MIN_HEIGHT_RATIO)) {
                    currentKeyboardHeight = (int) (screenHeight * LANDSCAPE_MIN_HEIGHT_RATIO);
                }
            }
            ViewGroup.LayoutParams lp = mLL.getLayoutParams();
            lp.height = currentKeyboardHeight;
            mLL.setLayoutParams(lp);
            mInitFlg = false;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Reports the measured height, so it returns 0 before the first layout.
     */
    public int getKeyboardHeight() {
        return mLL.getMeasuredHeight();
    }

}
