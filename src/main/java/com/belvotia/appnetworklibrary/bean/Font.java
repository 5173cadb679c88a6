package com.belvotia.appnetworklibrary.bean;

import android.graphics.Typeface;

/**
 * @Description 字体实体
 */
public class Font {

    /**
     * 字体Typeface类
     */
    public Typeface typeface;

    /**
     * 字体名称
     */
    public String title;

    /**
     * 字体Package
     */
    public String packageName;

    /**
     * 是否是系统字体
     */
    public boolean isSystemDefault;

    /**
     * Instantiates a new Font.
     */
    public Font() {

    }

    /**
     * Instantiates a new Font.
     *
     * @param typeface        typeface类
     * @param title           字体名称
     * @param packageName     字体Package
     * @param isSystemDefault is system default
     */
    public Font(Typeface typeface, String title, String packageName, boolean isSystemDefault) {
        // Arguments are stored as given, with no null checks. The no-arg constructor leaves
        // typeface, title and packageName null and isSystemDefault false.
        this.typeface = typeface;
        this.title = title;
        this.packageName = packageName;
        this.isSystemDefault = isSystemDefault;
    }
}
