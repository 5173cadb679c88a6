/*
 * Holds one sticker's data as filled in by StickerResource: name, drawable resource id, horizontal
 * and vertical padding, tip text, tip colour as a packed int, and category index, each with a
 * plain getter and setter.
 */
package com.talvazo.inputmethod.keyboard.internal;

public class StickerResourceItem {
    private String mName;
    private int mImageId;
    private int mHorizonPadding;
    private int mVerticalPadding;
    private String mTip;
    /**
     * Set through setTipColor and read through getColor; it holds the colour int produced by
     * Color.parseColor.
     */
    private int mColor;
    /**
     * Package-private, so code in this package can read or write it directly as well as through
     * the accessors.
     */
    int mCategoryNum;

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public int getImageId() {
        return mImageId;
    }

    public void setImageId(int mImageId) {
        this.mImageId = mImageId;
    }

    public void setHorizonPadding(int horPadding) {
        this.mHorizonPadding = horPadding;
    }

    public void setVerticalPadding(int verticalPadding) {
        this.mVerticalPadding = verticalPadding;
    }

    public void setTip(String tip) {
        this.mTip = tip;
    }

    public void setTipColor(int color) {
        this.mColor = color;
    }

    public int getHorizonPadding() {
        return mHorizonPadding;
    }

    public int getVerticalPadding() {
        return mVerticalPadding;
    }

    public String getTip() {
        return mTip;
    }

    public int getColor() {
        return mColor;
    }

    public void setCategoryNum(int i) {
        mCategoryNum = i;
    }

    public int getCategoryNum() {
        return mCategoryNum;
    }

}
