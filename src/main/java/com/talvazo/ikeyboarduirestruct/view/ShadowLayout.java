/*
 * Sizes a FrameLayout to match the keyboard: before each measure pass it sets its own layout
 * height to the configured keyboard height plus the suggestion strip height.
 */
package com.talvazo.ikeyboarduirestruct.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.inputmethod.latin.utils.ResourceUtils;
import com.jallalix.inputmethod.R;

public class ShadowLayout extends FrameLayout
{
    private Resources mRes;

    public static final float PORTRAIT_MAX_HEIGHT_RATIO = 0.5f;
    public static final float LANDSCAPE_MIN_HEIGHT_RATIO = 0.45f;
    public static final float LANDSCAPE_MAX_HEIGHT_RATIO = 0.6f;

    public static int KEYBOARD_MAX_HEIGHT = 800;
    public static int KEYBOARD_MIN_HEIGHT = 500;

    private boolean mInitFlg = true;

    private int mMaxHeight = 0;
    private int mMinHeight = 0;

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRes = context.getResources();
    }

    private void updateViewHeight()
    {
        // Example: a keyboard height of 600 px and a 40 px strip give a layout height of 640 px.
        int mMaskViewHeight = ResourceUtils.getCurrentSettingKeyboardHeight(getResources(), getContext()) +
                getResources().getDimensionPixelSize(R.dimen.suggestions_strip_height);
        // The parent must supply FrameLayout.LayoutParams, otherwise this cast throws.
        FrameLayout.LayoutParams maskLp = (FrameLayout.LayoutParams) getLayoutParams();
        maskLp.height = mMaskViewHeight;
        setLayoutParams(maskLp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Runs first so a changed keyboard-height setting reaches the params; the parent uses the
        // new height when it next measures this view.
        updateViewHeight();

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
