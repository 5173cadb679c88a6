/*
 * Mutable holder for one locally available theme entry: title, package, cache key, type code,
 * label flag and preview drawable. The only constructor sets those six fields, while isNew and
 * isSelected start false and are left to be set through the public fields.
 */
package com.belvotia.appnetworklibrary.bean;

import android.graphics.drawable.Drawable;

/**
 * @Description 本地主题实体
 */
public class LocalTheme {

    /**
     * 是否是新添加的主题
     */
    public boolean isNew;

    /**
     * 主题名字
     */
    public String title;

    /**
     * 主题package
     */
    public String packageName;

    /**
     * 标识缓存key
     */
    public String cacheKey;

    /**
     * 类型
     */
    public int type = 0;

    /**
     * 是否是标签
     */
    public boolean isLabel;

    /**
     * 是否被选中
     */
    public boolean isSelected;

    /**
     * Drawable图片
     */
    public Drawable drawable;

    /**
     * Instantiates a new Local theme.
     */
    public LocalTheme(String title, String packageName, String cacheKey,
                      int type, boolean isLabel, Drawable drawable) {
        this.title = title;
        this.packageName = packageName;
        this.cacheKey = cacheKey;
        this.type = type;
        this.isLabel = isLabel;
        this.drawable = drawable;
    }

    @Override
    public String toString() {
        // String conversion yields the package name rather than the title, so any list or log that
        // prints the object shows the package.
        return packageName;
    }
}
