/*
 * Builds a drawer menu from a list of NavigationMenuEntry objects, placing top entries in one
 * vertical container and the rest in another. Each rebuild discards the old item views and
 * inflates new ones, tagging each with its index in mEntries; clicks and
 * updateFragmentIndicatorState use that tag to find the entry. The highlighted item is tracked in
 * mCurrentIndex, which a click sets before the whole menu is rebuilt. onMeasure records the
 * section heights that onDrawerSlide uses to slide both parts in from the top and bottom.
 */
package com.talvazo.ikeyboarduirestruct.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.inputmethod.latin.settings.Settings;
import com.talvazo.ikeyboarduirestruct.domain.NavigationMenuEntry;
import com.jallalix.inputmethod.R;

import java.util.ArrayList;

public class LeftDrawContainer extends RelativeLayout{
	private View mBottomSection;
	private int mBottomHeight;
	private int mTopHeight;
	/**
	 * One params object is passed to every addView call, giving each item wrap-content size.
	 */
	private LinearLayout.LayoutParams mLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	private LayoutInflater mInflate;
	private LinearLayout mTopContainer,mBottomContainer;
    private ArrayList<NavigationMenuEntry> mEntries;
    /**
     * Index into mEntries of the highlighted item; it starts at 0, so the first entry is
     * highlighted until another is chosen.
     */
    private int mCurrentIndex;
    /**
     * Title of the wallpaper entry, read from resources; items are matched to it by exact title.
     */
    private String WALLPAPER_TAG;
	public LeftDrawContainer(Context context,AttributeSet attr){
		super(context,attr);
		inflate(context, R.layout.left_menu_container, this);
		mBottomSection = findViewById(R.id.bottom_section);
		mTopContainer = findViewById(R.id.top_contaner);
		mBottomContainer = findViewById(R.id.bottom_container);
		mInflate = LayoutInflater.from(context);
        WALLPAPER_TAG = getResources().getString(R.string.wallpaper_title_text);
	}

	public LeftDrawContainer(Context context){
		this(context, null);
	}

    /**
     * refresh left draw container
     * @param list list is NavigationMenuEntry
     */
    public void loadOrRefreshMenu(ArrayList<NavigationMenuEntry> list){
        // A null or empty list is ignored, leaving the previous entries and views in place.
        if(list == null || list.isEmpty()){
            return;
        }
        this.mEntries = list;
        loadOrRefreshMenu();
    }

    /**
     * refresh left draw container
     */
    public void loadOrRefreshMenu(){
        if(mEntries == null || mEntries.isEmpty()){
            return;
        }
        // Item views are rebuilt from scratch, so highlight and enabled state come only from
        // mEntries and mCurrentIndex.
        clearViews();
        for (int i = 0; i < mEntries.size(); i++) {
        	final NavigationMenuEntry entry = mEntries.get(i);
        	View view = mInflate.inflate(R.layout.menu_item_layout, null);
        	ImageView img = view.findViewById(R.id.menu_icon);
        	TextView tv = view.findViewById(R.id.menu_tv);
            // For the wallpaper entry, a marker drawable is shown right of the title when a
            // downloaded wallpaper path is stored, and cleared otherwise; the padding is in
            // pixels.
            if(entry.getTitle().equals(WALLPAPER_TAG)){
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
                if (Settings.readWallpaperPath(sp, Settings.WALLPAPER_DOWN, null) != null){
                    Drawable dr = getResources().getDrawable(R.drawable.wallpaper_enable_point);
                    tv.setCompoundDrawablePadding(20);
                    tv.setCompoundDrawablesWithIntrinsicBounds(null,null,dr,null);
                }else {
                    tv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                }
            }
        	img.setImageResource(entry.getIconResId());
        	tv.setText(entry.getTitle());
            // The tag is the entry's index in mEntries, read back by the click handler and
            // updateFragmentIndicatorState.
            view.setTag(i);
            view.setOnClickListener(new OnClickListener() {
            	@Override
            	public void onClick(View v) {
                    // The index is stored before the entry's listener runs, and the rebuild
                    // afterwards moves the highlight and picks up any entry changes the listener
                    // made, such as through updateItemState.
                    mCurrentIndex=(int)v.getTag();
                    OnClickListener listener = entry.getOnClickListener();
                    if(listener!=null){
                        listener.onClick(v);
                    }
                    loadOrRefreshMenu(mEntries);
            	}
            });
        	if(entry.isTopMenuEntry()){
        		// Top entries get 20 px vertical padding and 16 dip text; the others get no
        		// padding and 14 dip text.
        		view.setPadding(0, 20, 0, 20);
        		mTopContainer.addView(view, mLp);
        		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        	}else{
        		view.setPadding(0, 0, 0, 0);
        		mBottomContainer.addView(view, mLp);
        		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        	}

            // Disabled items ignore clicks and are drawn in gray.
            view.setEnabled(entry.isEnable());
            if(entry.isEnable()){
            	tv.setTextColor(getResources().getColor(R.color.settings_color_black));
            }else{
            	tv.setTextColor(getResources().getColor(R.color.settings_color_gray));
            }
            if(i==mCurrentIndex) {
                view.setBackgroundResource(R.drawable.menu_item_press);
            }else{
                view.setBackgroundResource(R.drawable.menu_item_normal);
            }
        }
    }

    /**
     * update item press state in left draw container
     * @param fragName name of fragment
     */
    public void updateFragmentIndicatorState(String fragName){
        // Highlights each item whose entry title equals fragName and clears the rest in both
        // containers; only backgrounds change, not mCurrentIndex.
        for(int i=0;i<mTopContainer.getChildCount();i++){
            View view = mTopContainer.getChildAt(i);
            int index = (int)view.getTag();
            NavigationMenuEntry entry = mEntries.get(index);
            if(entry.getTitle().equals(fragName)){
                view.setBackgroundResource(R.drawable.menu_item_press);
            }else{
                view.setBackgroundResource(R.drawable.menu_item_normal);
            }
        }
        for(int i=0;i<mBottomContainer.getChildCount();i++){
            View view = mBottomContainer.getChildAt(i);
            int index = (int)view.getTag();
            NavigationMenuEntry entry = mEntries.get(index);
            if(entry.getTitle().equals(fragName)){
                view.setBackgroundResource(R.drawable.menu_item_press);
            }else{
                view.setBackgroundResource(R.drawable.menu_item_normal);
            }
        }
    }

    /**
     * set current index of menu item
     * @param index position
     */
    public void setCurrentIndex(int index){
        // Takes effect on the next loadOrRefreshMenu, which reads it to choose the highlighted
        // item.
        mCurrentIndex = index;
    }

    /**
     * Consume all touch events so views behind this container don't receive them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * update item enable of menu item
     * @param title name of item
     * @param isEnable enable or not
     */
    public void updateItemState(String title,boolean isEnable){
        // Only the first entry with a matching title changes, and no views are rebuilt; the change
        // shows on the next loadOrRefreshMenu.
        if(mEntries==null || mEntries.isEmpty()){
            return;
        }
        for(NavigationMenuEntry entry:mEntries) {
            if (entry.getTitle().equals(title)) {
                entry.setEnable(isEnable);
                break;
            }
        }
    }

    private void clearViews(){
        if(mTopContainer!=null){
            mTopContainer.removeAllViews();
        }
        if(mBottomContainer!=null){
            mBottomContainer.removeAllViews();
        }
    }

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read after super.onMeasure, so these are this pass's heights.
        mTopHeight = mTopContainer.getMeasuredHeight();
        mBottomHeight = mBottomSection.getMeasuredHeight();
    }
	
	public void onDrawerSlide(float slideOffset) {
        // At offset 0 the bottom section is pushed down by its full height and the top container
        // up by its own; at 1 both sit in place. With a 200 px bottom section and offset 0.25 it
        // moves 150 px down. Before the first measure both heights are 0 and nothing moves.
        mBottomSection.setTranslationY(mBottomHeight * (1.0f - slideOffset));
        mTopContainer.setTranslationY(-mTopHeight * (1.0f - slideOffset));
    }
}
