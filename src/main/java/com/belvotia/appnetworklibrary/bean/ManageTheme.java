package com.belvotia.appnetworklibrary.bean;

import android.graphics.drawable.Drawable;

/**
 * The type Manage theme.
 * @Description 管理中心模型
 */
public class ManageTheme {

    /**
     * 图标
     */
    public Drawable icon;

    /**
     * 名字
     */
    public String name;

    /**
     * 包名
     */
    public String packageName;

    /**
     * 是否被选中
     */
    public boolean isSelected;

    /**
     * Instantiates a new Manage theme.
     *
     * @param name        the name
     * @param packageName the package name
     * @param icon the icon
     */
    public ManageTheme(String name, String packageName, Drawable icon) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        // Every new instance starts unselected. Selection is changed only by writing the public
        // field.
        this.isSelected = false;
    }
}
