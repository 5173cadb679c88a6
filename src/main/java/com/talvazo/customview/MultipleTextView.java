/*
 * Builds one padded TextView per word and places them in flowing lines. onMeasure and onLayout
 * walk the children with the same rule, starting a new line when the next word would pass the line
 * width, so the two loops must stay in step. mSpacing, 8 dp in pixels, serves as the padding, the
 * gap between words and the gap between lines.
 */
package com.talvazo.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Lays out one tappable text per word, left to right, wrapping to the next line at the given
 * width. A tap reports the word's index.
 */
public class MultipleTextView extends ViewGroup {

    public interface OnMultipleTVItemClickListener {
        void onMultipleTVItemClick(View view, int position);
    }

    private OnMultipleTVItemClickListener mListener;
    private int mWidth;
    private final int mSpacing;

    public MultipleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setWidth(int width) {
        mWidth = width;
        requestLayout();
    }

    public void setOnMultipleTVItemClickListener(OnMultipleTVItemClickListener listener) {
        mListener = listener;
    }

    public void setTextViews(List<String> words) {
        removeAllViews();
        for (int i = 0; i < words.size(); i++) {
            // The index is copied per word so each click reports its own position, and the
            // listener field is read at tap time, so the listener may be set after the words.
            final int position = i;
            final TextView tv = new TextView(getContext());
            tv.setText(words.get(i));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setPadding(mSpacing, mSpacing / 2, mSpacing, mSpacing / 2);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onMultipleTVItemClick(v, position);
                    }
                }
            });
            addView(tv);
        }
    }

    private int getLineWidth(int widthMeasureSpec) {
        final int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        // A set width wins when it is narrower than the parent's or the parent gives 0: with 600
        // set and a 1080 spec, the lines are 600 wide.
        if (mWidth > 0 && (specWidth == 0 || mWidth < specWidth)) {
            return mWidth;
        }
        return specWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = getLineWidth(widthMeasureSpec);
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The x > 0 check keeps a word wider than the line on a line of its own, rather than
            // leaving an empty line first. x includes the gap after each word: with width 300,
            // words 100 wide and a gap of 10, the third word's check is 220 + 100 > 300, so it
            // wraps. A width of 0 puts every word on its own line.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The height is the sum of the lines and the gaps between them, the height spec is
        // ignored, and no words gives 0.
        setMeasuredDimension(width, y + lineHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
