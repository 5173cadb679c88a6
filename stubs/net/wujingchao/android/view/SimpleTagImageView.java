package net.wujingchao.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for net.wujingchao.android.view.SimpleTagImageView (not served by any registry): an
 * ImageView that, when its tag is enabled, draws the tag text on a red band in its top-left corner.
 */
public class SimpleTagImageView extends ImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mTagEnable;
    private String mTagText = "";

    public SimpleTagImageView(Context context) {
        this(context, null);
    }

    public SimpleTagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library's view, this stub ignores the tag attributes in attrs and fixes the
        // text size at 12dp.
        mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
    }

    public void setTagEnable(boolean tagEnable) {
        mTagEnable = tagEnable;
        invalidate();
    }

    public void setTagText(String tagText) {
        mTagText = tagText == null ? "" : tagText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mTagEnable) {
            return;
        }
        float pad = mPaint.getTextSize() / 3;
        mPaint.setColor(Color.RED);
        canvas.drawRect(0, 0, mPaint.measureText(mTagText) + 2 * pad, mPaint.getTextSize() + 2 * pad, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawText(mTagText, pad, pad - mPaint.ascent(), mPaint);
    }
}
