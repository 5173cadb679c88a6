/*
 * Shows a keyboard panel of emoji-art pictures as swipeable category grids, with alphabet, space
 * and delete buttons. The constructor picks drawables and colors from the loaded APK theme, a
 * custom text color, or styled attributes. onFinishInflate then wires the buttons, loads category
 * data from the EmojiArtResource singleton and attaches the pager and title indicator. Tapping a
 * grid cell commits a newline and then the cell's text through LatinIME's current input
 * connection, while a button sends its tagged key code to the action listener. setLatinIME must be
 * called before any tap, because both click paths read mLatinIME.
 */
package com.talvazo.inputmethod.keyboard.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.inputmethod.latin.Constants;
import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latin.utils.ResourceUtils;
import com.android.inputmethod.latin.utils.StringUtils;
import com.talvazo.inputmethod.keyboard.EmojiLayoutParams;
import com.talvazo.inputmethod.keyboard.KeyboardActionListener;
import com.talvazo.theme.APKTheme;
import com.talvazo.utils.BitmapUtils;
import com.talvazo.viewpagerindicator.TitlePageIndicator;
import com.jallalix.inputmethod.R;

import java.util.HashMap;
import java.util.List;

public class EmojiArtView extends LinearLayout implements View.OnClickListener {

	/**
	 * Set only by setLatinIME and read on every click, both in onClick and in each grid cell's
	 * listener.
	 */
	private LatinIME mLatinIME;

	private EmojiArtPagerAdapter mPagerAdapter;
	/**
	 * Maps a category's display name to its items, and the same name is used as a page title.
	 * initViewPagerData replaces this empty map with the singleton's map.
	 */
	private HashMap<String, List<EmojiArtResourceItem>> mEmojiArtCategories = new HashMap<String, List<EmojiArtResourceItem>>();
	/**
	 * String resource ids, one per page: the string at index i is page i's title and its key into
	 * mEmojiArtCategories.
	 */
	private int[] mCategoryNameIds;


	/**
	 * Starts as EMPTY_LISTENER, so registerCode always has a non-null listener even before
	 * setKeyboardActionListener runs.
	 */
	private KeyboardActionListener mKeyboardActionListener = KeyboardActionListener.EMPTY_LISTENER;
	private Context mContext;

	private ImageButton mAlphabetKey;
	private ImageButton mSpaceKey;
	private ImageButton mDeleteKey;

	private ViewPager mPager;

	/**
	 * False only while onFinishInflate runs and true otherwise; stopEmojiArtView detaches the
	 * adapter only when this is true.
	 */
	private boolean emojiArtInflateFlag = true;
	/**
	 * Field initializers run after the superclass constructor, so getResources already has a
	 * context here.
	 */
	private Resources mRes = getResources();
	private Drawable mDeleteKeyDrawable, mAlphabetKeyDrawable;

	private ColorStateList mTabLabelColor;
	private int mTabSelectedColor;

	private int mKeyBackgroundId;
	private int mEmoticonFunctionalKeyBackgroundId;
	private int mEmoticonKeySpaceId;

	/**
	 * Set only when Settings.CUSTOM_THEME_TEXT_COLOR is non-null; otherwise the two drawables
	 * below are used instead.
	 */
	private Bitmap mAlphabetKeyCustomBitmap, mDeleteKeyCustomBitmap;

	/**
	 * Stays null without an ApkTheme, or when the theme has neither drawable, and grid cells then
	 * fall back to mKeyBackgroundId.
	 */
	private Drawable mKeyBackgroundDrawable;
	
	
	public EmojiArtView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.emojiPalettesViewStyle);
	}

	public EmojiArtView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext  = context;
		
		if(Settings.ApkTheme!=null){
			Settings.ApkTheme.setKeyboardBackground(this, APKTheme.Background);
			
			// The theme's ArtItemBackground is used for grid item backgrounds when present; otherwise
			// its MainKeyboardView_keyBackground.
			if(Settings.ApkTheme.getResourcesFromApk(APKTheme.ArtItemBackground) != null )	
				mKeyBackgroundDrawable = Settings.ApkTheme.getResourcesFromApk(APKTheme.ArtItemBackground);
			else 
				mKeyBackgroundDrawable = Settings.ApkTheme.getResourcesFromApk(APKTheme.MainKeyboardView_keyBackground); 
		}
		
		final TypedArray keyboardViewAttr = context.obtainStyledAttributes(
				attrs, R.styleable.KeyboardView, defStyle, R.style.KeyboardView);
		// Indices 0, 1 and 3 are positions in R.styleable.KeyboardView, and a result of 0 means
		// the attribute is missing, which triggers the fallbacks below.
		mKeyBackgroundId = keyboardViewAttr.getResourceId(0, 0);
		mEmoticonFunctionalKeyBackgroundId = keyboardViewAttr.getResourceId(1, 0);
		mEmoticonKeySpaceId = keyboardViewAttr.getResourceId(3, 0);
		// Background for space key uses normal key's one if not specified
		if (mEmoticonKeySpaceId == 0)
			mEmoticonKeySpaceId = mKeyBackgroundId;
		// Background for functional key uses normal key's one if not specified
		if (mEmoticonFunctionalKeyBackgroundId == 0)
			mEmoticonFunctionalKeyBackgroundId = mKeyBackgroundId;
		keyboardViewAttr.recycle();

		final TypedArray keyboardAttr = context.obtainStyledAttributes(attrs,
				R.styleable.Keyboard, R.attr.keyboardStyle, R.style.Keyboard);
		
		// A custom text color takes priority and yields tinted bitmaps. Otherwise theme drawables
		// are used, and attribute indices 11 and 30 fill any icon the theme lacks.
		if(Settings.CUSTOM_THEME_TEXT_COLOR==null){
			if(Settings.ApkTheme!=null){
				mDeleteKeyDrawable = Settings.ApkTheme.getResourcesFromApk(APKTheme.iconDeleteKey);
				mAlphabetKeyDrawable = Settings.ApkTheme.getResourcesFromApk(APKTheme.IconAlphabet);
			}	
			if(mDeleteKeyDrawable == null)
				mDeleteKeyDrawable = keyboardAttr.getDrawable(11);
			if(mAlphabetKeyDrawable == null)
				mAlphabetKeyDrawable = keyboardAttr.getDrawable(30);
		}else{
			// Parsed as a decimal int, so "-1" gives opaque white as ARGB, and a non-numeric
			// string throws NumberFormatException.
			int color = Integer.parseInt(Settings.CUSTOM_THEME_TEXT_COLOR);
			mAlphabetKeyCustomBitmap  = BitmapUtils.setBitmapColor(getResources(), R.drawable.ic_ime_switcher_gorgeous, color);
			mDeleteKeyCustomBitmap    = BitmapUtils.setBitmapColor(getResources(), R.drawable.sym_keyboard_delete_gorgeous, color);
		}
			
		keyboardAttr.recycle();

		final TypedArray emojiPalettesViewAttr = context
				.obtainStyledAttributes(attrs,
						R.styleable.EmojiPalettesView, defStyle,
						R.style.EmojiPalettesView);
		if(Settings.ApkTheme!=null){
			mTabLabelColor =  Settings.ApkTheme.getColorStateList(APKTheme.EmojiPalettesView_emojiTabLabelColor);	
		}
		 
		if(mTabLabelColor==null)
			mTabLabelColor = emojiPalettesViewAttr.getColorStateList(0);
		// mTabSelectedColor is still 0 here, so the attribute is always read, defaulting to -1
		// when it is absent.
		if(mTabSelectedColor == 0)
			mTabSelectedColor = emojiPalettesViewAttr.getColor(1,-1);
		emojiPalettesViewAttr.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The super call's result is overridden: the width is the default keyboard width plus
		// horizontal padding, and the height also adds the suggestion strip. The panel therefore
		// fills the area of the keyboard and the strip.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = ResourceUtils.getDefaultKeyboardWidth(mRes)
				+ getPaddingLeft() + getPaddingRight();
		final int height = ResourceUtils.getDefaultKeyboardHeight(mRes, mContext)
				+ mRes.getDimensionPixelSize(
						R.dimen.suggestions_strip_height) + getPaddingTop()
				+ getPaddingBottom();
		setMeasuredDimension(width, height);
	}


	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		emojiArtInflateFlag = false;
		mAlphabetKey = findViewById(R.id.emoticon_keyboard_alphabet);
		
		if(Settings.CUSTOM_THEME_TEXT_COLOR!=null)
			mAlphabetKey.setImageBitmap(mAlphabetKeyCustomBitmap);
		else
			mAlphabetKey.setImageDrawable(mAlphabetKeyDrawable);
		
		// The tag is the key code that onClick passes to registerCode.
		mAlphabetKey.setTag(Integer.valueOf(Constants.CODE_SWITCH_ALPHA_SYMBOL));
		mAlphabetKey.setOnClickListener(this);

		mSpaceKey = findViewById(R.id.emoticon_keyboard_space);
		mSpaceKey.setTag(Integer.valueOf(Constants.CODE_SPACE));
		mSpaceKey.setOnClickListener(this);

		mDeleteKey = findViewById(R.id.emoticon_keyboard_delete);
		mDeleteKey.setTag(Integer.valueOf(Constants.CODE_DELETE));
		
		if(Settings.CUSTOM_THEME_TEXT_COLOR!=null)
			mDeleteKey.setImageBitmap(mDeleteKeyCustomBitmap);
		else
			mDeleteKey.setImageDrawable(mDeleteKeyDrawable);
			

		mDeleteKey.setOnClickListener(this);

		if(Settings.ApkTheme!=null){
			mAlphabetKey.setBackgroundDrawable(Settings.ApkTheme.getResourcesFromApk(APKTheme.KeyboardKey_Functional));
			mDeleteKey.setBackgroundDrawable(Settings.ApkTheme.getResourcesFromApk(APKTheme.KeyboardKey_Functional));
				
			if(Settings.ApkTheme.getEmojiSpaceKey() == null)
				mSpaceKey.setBackgroundDrawable(Settings.ApkTheme.getKeyboardKey());
			else
				mSpaceKey.setBackgroundDrawable(Settings.ApkTheme.getEmojiSpaceKey());				
		}else{
			mAlphabetKey.setBackgroundResource(mEmoticonFunctionalKeyBackgroundId);
			mDeleteKey.setBackgroundResource(mEmoticonFunctionalKeyBackgroundId);
			mSpaceKey.setBackgroundResource(mEmoticonKeySpaceId);
		}

		// Must run before setAdapter, because the adapter reads mCategoryNameIds and the category
		// map.
		initViewPagerData();
		// By now mCategoryNameIds and the map are loaded, so the adapter can report a count as
		// soon as it is set.
		mPager = findViewById(R.id.emoji_art_keyboard_pager);
		mPagerAdapter = new EmojiArtPagerAdapter();
		mPager.setAdapter(mPagerAdapter);
		// ViewPager raises limits below 1 to 1, so the neighbouring pages are still kept alive.
		mPager.setOffscreenPageLimit(0);
		TitlePageIndicator mIndicator = findViewById(R.id.emoji_art_pager_indicator);
		mIndicator.setViewPager(mPager);
		
		if(Settings.CUSTOM_THEME_TEXT_COLOR!=null){
			int color = Integer.parseInt(Settings.CUSTOM_THEME_TEXT_COLOR);
			mIndicator.setTextColor(color);
			mIndicator.setFooterIndicatorColor(color);
			mIndicator.setSelectedColor(color);
			mIndicator.setFooterLineColor(color);
		}else if(Settings.ApkTheme!=null){
			// With a theme, each indicator color uses the theme's sticker or art color if one is
			// present. Failing that it uses the key text color, and then the tab label default or
			// black.
			mIndicator.setTextColor(Settings.ApkTheme.getColorStrickAndArt(APKTheme.StickerTextColor, Settings.ApkTheme.getColor(APKTheme.Keyboard_Key_keyTextColor,mTabLabelColor.getDefaultColor())));
			mIndicator.setSelectedColor(Settings.ApkTheme.getColorStrickAndArt(APKTheme.StickerSelectedColor, Settings.ApkTheme.getColor(APKTheme.Keyboard_Key_keyTextColor,mRes.getColor(android.R.color.black))));
			mIndicator.setFooterIndicatorColor(Settings.ApkTheme.getColorStrickAndArt(APKTheme.StickerFooterIndicatorColor, Settings.ApkTheme.getColor(APKTheme.Keyboard_Key_keyTextColor,mRes.getColor(android.R.color.black))));
			mIndicator.setFooterLineColor(Settings.ApkTheme.getColorStrickAndArt(APKTheme.ArtAndStickerFooterLineColor, Settings.ApkTheme.getColor(APKTheme.Keyboard_Key_keyTextColor,mRes.getColor(android.R.color.black))));
		}else{
			mIndicator.setTextColor(mTabLabelColor.getDefaultColor());
			mIndicator.setSelectedColor(mTabSelectedColor);
			mIndicator.setFooterIndicatorColor(mRes.getColor(android.R.color.black));
			mIndicator.setFooterLineColor(mRes.getColor(android.R.color.black));
		}
		// Opens on the middle category: with 5 categories, 5 / 2 = 2, which is the third page;
		// with 4 it is also index 2.
		mIndicator.setCurrentItem(mCategoryNameIds.length / 2);

		EmojiLayoutParams emoticonLp = new EmojiLayoutParams(mRes, mContext);
		emoticonLp.setPagerProperties(mPager);
		LinearLayout actionBar = findViewById(R.id.emoticon_action_bar);
		emoticonLp.setActionBarProperties(actionBar);
		
		// Inflation is complete, so stopEmojiArtView may detach the adapter from now on.
		emojiArtInflateFlag = true;
	}

	/**
	 * The singleton builds the data from resources, and this view keeps references to its id array
	 * and map instead of copies.
	 */
	private void initViewPagerData() {
		EmojiArtResource.getInstance().initEmojiArtViewData(mRes);
		mCategoryNameIds = EmojiArtResource.getInstance().getCategoryNameIds();
		mEmojiArtCategories = EmojiArtResource.getInstance().getEmojiArtData();
	}

	/**
	 * Each page is one category's grid. Page count comes from the map but titles and lookups come
	 * from mCategoryNameIds, so both must cover the same categories in the same count.
	 */
	class EmojiArtPagerAdapter extends PagerAdapter {
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated with attachToRoot false and then added to the container explicitly, as
			// PagerAdapter requires.
			View view = LayoutInflater.from(mContext).inflate(R.layout.emoji_art_grid, container, false);
			GridView gridView = view.findViewById(R.id.emoji_art_gridview);
			
			// The map must hold a list under this exact resolved string, because
			// EmojiArtGridAdapter calls size on it.
			String categoryName = mRes.getString(mCategoryNameIds[position]);
			EmojiArtGridAdapter gridAdapter = new EmojiArtGridAdapter(mEmojiArtCategories.get(categoryName));
			gridView.setAdapter(gridAdapter);
			
			if ( view.getParent() != null){
				((ViewGroup)view.getParent()).removeView(view);
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the view that instantiateItem returned, so removing it undoes that
			// addView.
			if (object instanceof View)
				container.removeView((View)object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mRes.getString(mCategoryNameIds[position]);
		}

		@Override
		public int getCount() {
			// The page count comes from the map size, while titles are indexed from
			// mCategoryNameIds, so the two counts must match.
			return mEmojiArtCategories.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return view == o;
		}	

	}

	class EmojiArtGridAdapter extends BaseAdapter  {
		private List<EmojiArtResourceItem> mData;
		/**
		 * Overwritten on every getView call, so it only ever refers to the most recently bound
		 * cell.
		 */
		private ImageView img;

		/**
		 * Keeps the given list by reference, and it must be non-null because getCount calls size
		 * on it.
		 */
		EmojiArtGridAdapter(List<EmojiArtResourceItem> data){
			this.mData = data;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are reused, and only new ones are inflated, with no parent.
			if (convertView==null){
				LayoutInflater inflater = LayoutInflater.from(mContext);
				convertView = inflater.inflate(R.layout.griditem_emojiart,null);
			}
			   
	        img = convertView.findViewById(R.id.emoji_art_grid_item_img);
	        // A theme drawable takes priority over the styled resource id.
	        if(mKeyBackgroundDrawable!= null)
	        	// Each cell gets its own copy, so one cell's pressed state shows on that cell only.
	        	img.setBackgroundDrawable(mKeyBackgroundDrawable.getConstantState().newDrawable());
	        else
	        	img.setBackgroundResource(mKeyBackgroundId);

			EmojiArtResourceItem item = mData.get(position);
			img.setImageResource(item.getIconId());
			// The listener reads the text from the tag rather than from item, so a recycled cell
			// always commits the text of the item it currently shows.
			convertView.setTag(item.getAttachedEmojiString());
			convertView.setOnClickListener(new OnClickListener(){
				
				@Override
				public void onClick(View v) {
					String s = (String) v.getTag();
					InputConnection con = mLatinIME.getCurrentInputConnection();
					/* Commit a newline first, then the emoji art text */
					con.commitText(StringUtils.newSingleCodePointString(Constants.CODE_ENTER),1);
					con.commitText(s, 1);
				}
				
			});
		    
			return convertView;
		}
	}


	/**
	 * Receives the key codes from the alphabet, space and delete buttons through registerCode.
	 */
	public void setKeyboardActionListener(KeyboardActionListener listener) {
		mKeyboardActionListener = listener;
	}

	/**
	 * Re-attaching the adapter makes the pager rebuild its pages after stopEmojiArtView has
	 * detached it.
	 */
	public void startEmojiArtView(){
		if(mPager != null && mPagerAdapter != null)
			mPager.setAdapter(mPagerAdapter);
	}

	public void stopEmojiArtView() {
		// Setting a null adapter lets the pager destroy its page views through destroyItem.
		if( emojiArtInflateFlag && mPagerAdapter != null && mPager != null) {
			mPager.setAdapter(null);
		}
	}

	@Override
	public void onClick(View v) {
		mLatinIME.getCurrentInputConnection();
		// Only the three buttons carry Integer tags; grid cells hold String tags and have their
		// own listeners.
		if (v.getTag() instanceof Integer) {
			final int code = (Integer)v.getTag();
			registerCode(code);
		}
	}

	/**
	 * Reports a whole key stroke as press, input and release, in that order, with NOT_A_COORDINATE
	 * because the tap does not come from a key position.
	 */
	private void registerCode(final int code) {
		mKeyboardActionListener.onPressKey(code, 0 /* repeatCount */, true);
		mKeyboardActionListener.onCodeInput(code, Constants.NOT_A_COORDINATE, Constants.NOT_A_COORDINATE);
		mKeyboardActionListener.onReleaseKey(code, false);
	}

	/**
	 * Must be called before any click, since both click paths dereference this field.
	 */
	public void setLatinIME(LatinIME latinIME) {
		mLatinIME = latinIME;
	}
}
