/*
 * Plain data holder for one theme offered online: numeric id and priority, text fields for name,
 * package, author, size, description and icon address, and a growing list of preview image
 * addresses. The setters and getters only copy values in and out. Preview addresses are appended
 * one at a time through addPreviewImgUrl.
 */
package com.android.inputmethod.online.domain;

import java.util.ArrayList;

public class ThemeOnlineEntry {

	private int mThemeId;
	private String mThemeName;
	private String mThemePkgName;
	private String mAuthorName;
	private String mThemeSize;
	private String mThemeDesc;
	private String mThemeIconUrl;
	/**
	 * Starts empty rather than null, so addPreviewImgUrl can append at once; getPreviewImgUrlList
	 * hands out this same list, so changes callers make to it show up here.
	 */
	private ArrayList<String> mPreviewIconUrls = new ArrayList<String>();
	private int mPriority;
	
	
	public int getThemeId() {
	    return mThemeId;
	}
	public void setThemeId(int themeId) {
	    this.mThemeId = themeId;
	}
	public String getThemeName() {
	    return mThemeName;
	}
	public void setThemeName(String themeName) {
	    this.mThemeName = themeName;
	}
	public String getThemePkgName() {
	    return mThemePkgName;
	}
	public void setThemePkgName(String themePkgName) {
	    this.mThemePkgName = themePkgName;
	}
	public String getAuthorName() {
	    return mAuthorName;
	}
	public void setAuthorName(String authorName) {
	    this.mAuthorName = authorName;
	}
	public String getThemeSize() {
	    return mThemeSize;
	}
	public void setThemeSize(String themeSize) {
	    this.mThemeSize = themeSize;
	}
	public String getThemeDesc() {
	    return mThemeDesc;
	}
	public void setThemeDesc(String themeDesc) {
	    this.mThemeDesc = themeDesc;
	}
	public String getThemeIconUrl() {
	    return mThemeIconUrl;
	}
	public void setThemeIconUrl(String themeIconUrl) {
	    this.mThemeIconUrl = themeIconUrl;
	}
    public int getPriority() {
        return mPriority;
    }
    public void setPriority(int mPriority) {
        this.mPriority = mPriority;
    }  
    public void addPreviewImgUrl(String url) {
        mPreviewIconUrls.add(url);        
    }
    
    public ArrayList<String> getPreviewImgUrlList() {
        return mPreviewIconUrls;
    }
    
}
