/*
 * Draws everything in onDraw from the pager's current item and adapter, keeping no page number of
 * its own. setViewPager registers the view for both page changes and adapter changes. A selected
 * page or a new adapter only triggers a redraw, while scroll and state callbacks pass unchanged to
 * the optional mListener. setViewPager must be called before setCurrentItem, which acts on the
 * pager.
 */
package com.talvazo.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the title of the current page of a ViewPager in the middle, the titles of its neighbours
 * at the sides, a footer line along the bottom and a footer indicator under the current title.
 * The current page is always the pager's own, also after the pager's adapter is set again.
 */
public class TitlePageIndicator extends View implements PageIndicator, ViewPager.OnAdapterChangeListener {
    private ViewPager mViewPager;
    /**
     * Optional listener that receives each page callback after this view has handled it; null
     * means none.
     */
    private ViewPager.OnPageChangeListener mListener;
    private final Paint mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFooterLine = new Paint();
    private final Paint mPaintFooterIndicator = new Paint();
    /**
     * Colour of the side titles; mSelectedColor colours the centre title.
     */
    private int mTextColor = 0xFFAAAAAA;
    private int mSelectedColor = 0xFFFFFFFF;
    /**
     * Both heights are in pixels, fixed at construction from the screen density.
     */
    private final float mFooterLineHeight;
    private final float mFooterIndicatorHeight;

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float density = getResources().getDisplayMetrics().density;
        // 15 dp text, so at density 2 it is 30 px.
        mPaintText.setTextSize(15 * density);
        mPaintText.setTextAlign(Paint.Align.CENTER);
        // The footer line is 1 dp high and the indicator 3 dp.
        mFooterLineHeight = density;
        mFooterIndicatorHeight = 3 * density;
        mPaintFooterLine.setColor(0xFF000000);
        mPaintFooterIndicator.setColor(0xFFFFFFFF);
    }

    public void setTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
        invalidate();
    }

    public void setFooterIndicatorColor(int color) {
        mPaintFooterIndicator.setColor(color);
        invalidate();
    }

    public void setFooterLineColor(int color) {
        mPaintFooterLine.setColor(color);
        invalidate();
    }

    /** The pager's adapter, or null when there is none (the panels drop it while hidden). */
    private PagerAdapter getAdapter() {
        return mViewPager == null ? null : mViewPager.getAdapter();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth();
        final int height = getHeight();
        // The footer line is drawn first, even without an adapter, so an empty indicator still
        // shows it.
        canvas.drawRect(0, height - mFooterLineHeight, width, height, mPaintFooterLine);
        final PagerAdapter adapter = getAdapter();
        // A null adapter also covers a view with no pager yet, since getAdapter checks mViewPager.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        final int currentPage = mViewPager.getCurrentItem();
        // The width is split into three equal slots: previous, current and next page.
        final float third = width / 3f;
        // Centres the text vertically, where ascent is negative: with height 60, ascent -28 and
        // descent 8, the baseline is (60 + 28 - 8) / 2 = 40.
        final float baseline = (height - mPaintText.ascent() - mPaintText.descent()) / 2;
        for (int i = currentPage - 1; i <= currentPage + 1; i++) {
            // Skips the missing neighbour at either end, so on page 0 only pages 0 and 1 are
            // drawn.
            if (i < 0 || i >= adapter.getCount()) {
                continue;
            }
            final CharSequence title = adapter.getPageTitle(i);
            mPaintText.setColor(i == currentPage ? mSelectedColor : mTextColor);
            mPaintText.setFakeBoldText(i == currentPage);
            // With width 300 each third is 100, so the previous page is centred at 0 * 100 + 50 =
            // 50, the current page at 150 and the next at 250.
            final float center = third * (i - currentPage + 1) + third / 2;
            // A null title is drawn as an empty string.
            canvas.drawText(title == null ? "" : title.toString(), center, baseline, mPaintText);
        }
        // The indicator always sits under the middle slot, because the current title is always
        // drawn there.
        canvas.drawRect(third, height - mFooterIndicatorHeight, 2 * third, height,
                mPaintFooterIndicator);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Unhooks from the previous pager so its callbacks no longer reach this view.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
            mViewPager.removeOnAdapterChangeListener(this);
        }
        // view must not be null, because the next line dereferences it.
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mViewPager.addOnAdapterChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // Registration comes first because setCurrentItem dereferences mViewPager.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // When the item changes, the pager calls onPageSelected here. The redraw below also covers
        // the case where it does not change.
        mViewPager.setCurrentItem(item);
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Titles are read from the adapter on each draw, so a data change needs only a redraw.
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll offsets are only forwarded; the drawing shows whole pages and ignores the
        // positions in between.
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // onDraw reads the new page from the pager, so a redraw is enough to show it.
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    /** A new adapter puts the pager on its first page without a page change. */
    @Override
    public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
        // Only redraws, because onDraw reads the new adapter and the pager's current item itself.
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
