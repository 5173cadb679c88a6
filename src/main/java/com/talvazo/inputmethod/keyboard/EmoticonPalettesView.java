/*
 * Shows emoticon text strings in swipeable pages, one page per selected category, each page a grid
 * whose cells send their text to the keyboard action listener. initEmoticonRes fills
 * emoticonNameList, the ordered category names, and mListMap, each name's emoticon strings. The
 * pager adapter reads both for its page count, page titles and grid contents, so the two must be
 * rebuilt together and the adapter replaced afterwards. A bottom bar holds alphabet, space and
 * delete keys; delete repeats on a background thread while held. An edit button opens a category
 * popup, and dismissing it after an edit rebuilds the pages.
 */
package com.talvazo.inputmethod.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.inputmethod.latin.Constants;
import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latin.utils.ResourceUtils;
import com.talvazo.emoticondraggrid.EmoticonCategoryView;
import com.talvazo.emoticondraggrid.bean.EmoticonCategory;
import com.talvazo.emoticondraggrid.bean.EmoticonCategoryManager;
import com.talvazo.emoticondraggrid.view.DragGridView;
import com.talvazo.inputmethod.event.AnalyseEvent;
import com.talvazo.theme.APKTheme;
import com.talvazo.utils.BitmapUtils;
import com.talvazo.viewpagerindicator.TitlePageIndicator;
import com.jallalix.inputmethod.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Theme attributes are read in the constructor; child views are wired in onFinishInflate. No key
 * event reaches the keyboard until setKeyboardActionListener is called.
 */
public final class EmoticonPalettesView extends LinearLayout implements
		View.OnClickListener {
	/**
	 * Starts as EMPTY_LISTENER, so clicks made before setKeyboardActionListener are dropped rather
	 * than failing on null.
	 */
	private KeyboardActionListener mKeyboardActionListener = KeyboardActionListener.EMPTY_LISTENER;
	private static final String TAG = EmoticonPalettesView.class
			.getSimpleName();
	private static final boolean DEBUG_PAGER = false;

	private ViewPager mPager;
	private ImageButton mEmoticonEditCategoryBtn;
	private int mEmoticonFunctionalKeyBackgroundId;
	private int mEmoticonKeySpaceId;
	private ColorStateList mTabLabelColor;
	private int mTabSelectedColor;
	/**
	 * Assigned in doFinishInflate; initEmoticonRes and getPageTitle both read it, so neither can
	 * run before inflation finishes.
	 */
	private Resources res;
	private Context mContext;

	private EmoticonCategoryView mCategoryView;

	private PopupWindow mCategoryPopupWindow;
	private EmoticonAdapter mPagerAdapter;
	/**
	 * False only while doFinishInflate runs; stopEmoticonPalettes checks it so it does nothing
	 * during that window.
	 */
	private boolean EmoticonInflateFlag = true;
	private final DeleteKeyOnTouchListener mDeleteKeyOnTouchListener;
	private Drawable mDeleteKeyDrawable;
	private Drawable mAlphabetKeyDrawable;
	private Bitmap mAlphabetKeyCustomBitmap;
	private Bitmap mDeleteKeyCustomBitmap;

	/**
	 * Keyed by category name; a name dropped from the selection keeps its entry, but nothing
	 * reaches it once the name leaves emoticonNameList.
	 */
	private Map<String, ArrayList<String>> mListMap = new HashMap<String, ArrayList<String>>();
	/**
	 * Index here equals pager position, so this list decides both page order and page count.
	 */
	private ArrayList<String> emoticonNameList = new ArrayList<String>();
	private List<EmoticonCategory> emoticonCategoryArrayList = new ArrayList<EmoticonCategory>();

	public EmoticonPalettesView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.emojiPalettesViewStyle);
	}

	public EmoticonPalettesView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		// The theme background is applied before any styled attribute is read.
		if (Settings.ApkTheme != null)
			Settings.ApkTheme.setKeyboardBackground(EmoticonPalettesView.this,APKTheme.Background);
		final TypedArray keyboardViewAttr = context.obtainStyledAttributes(
				attrs, R.styleable.KeyboardView, defStyle,
				R.style.KeyboardView);
		// Attributes are read by index into the styleable arrays, so each index must match the
		// attribute's position in its array.
		final int mKeyBackgroundId = keyboardViewAttr.getResourceId(0, 0);
		mEmoticonFunctionalKeyBackgroundId = keyboardViewAttr
				.getResourceId(1, 0);
		mEmoticonKeySpaceId = keyboardViewAttr.getResourceId(4, 0);
		// A zero id means the style gave no value, so the general key background stands in for the
		// space key and, below, for the functional keys.
		if (mEmoticonKeySpaceId == 0)
			mEmoticonKeySpaceId = mKeyBackgroundId;
		if (mEmoticonFunctionalKeyBackgroundId == 0)
			mEmoticonFunctionalKeyBackgroundId = mKeyBackgroundId;
		// Each TypedArray is recycled as soon as its values are read, returning it to the shared
		// pool.
		keyboardViewAttr.recycle();
		TypedArray emojiPalettesViewAttr = context.obtainStyledAttributes(
				attrs, R.styleable.EmojiPalettesView, defStyle,
				R.style.EmojiPalettesView);
		if (Settings.ApkTheme != null) {
			mTabLabelColor = Settings.ApkTheme.getColorStateList(APKTheme.EmojiPalettesView_emojiTabLabelColor);
		}
		// The theme's label color wins; the styled value is used only when there is no theme or
		// the theme has no color.
		if(mTabLabelColor == null){
			mTabLabelColor = emojiPalettesViewAttr.getColorStateList(0);
		}
		// The field still holds its default 0 at this point, so the styled color is read with
		// opaque white as the default.
		if(mTabSelectedColor == 0){
			mTabSelectedColor = emojiPalettesViewAttr.getColor(1, 0xFFFFFFFF);
		}
		emojiPalettesViewAttr.recycle();
		mDeleteKeyOnTouchListener = new DeleteKeyOnTouchListener(context);
		TypedArray keyboardAttr = context.obtainStyledAttributes(attrs,
				R.styleable.Keyboard, R.attr.keyboardStyle, R.style.Keyboard);
		// Exactly one icon pair is filled: drawables without a custom text color, tinted bitmaps
		// with one. doFinishInflate repeats the same test to pick the matching pair.
		if (Settings.CUSTOM_THEME_TEXT_COLOR == null) {

			if (Settings.ApkTheme != null) {
				mDeleteKeyDrawable = Settings.ApkTheme.getResourcesFromApk(APKTheme.iconDeleteKey);
				mAlphabetKeyDrawable = Settings.ApkTheme.getResourcesFromApk(APKTheme.IconAlphabet);

			}
			if (mDeleteKeyDrawable == null) {
				mDeleteKeyDrawable = keyboardAttr.getDrawable(11);
			}
			if (mAlphabetKeyDrawable == null) {
				mAlphabetKeyDrawable = keyboardAttr.getDrawable(30);
			}
		} else {
			// The setting holds a decimal int string; for example "-1" parses to 0xFFFFFFFF,
			// opaque white. Text that does not parse throws NumberFormatException.
			int color = Integer.parseInt(Settings.CUSTOM_THEME_TEXT_COLOR);
			mAlphabetKeyCustomBitmap = BitmapUtils.setBitmapColor(getResources(), R.drawable.ic_ime_switcher_gorgeous, color);
			mDeleteKeyCustomBitmap = BitmapUtils.setBitmapColor(getResources(), R.drawable.sym_keyboard_delete_gorgeous, color);
		}
		keyboardAttr.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super runs first to satisfy the measure contract; its result is then replaced regardless
		// of the specs.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final Resources res = getContext().getResources();
		// Width is the default keyboard width plus horizontal padding. Height is the keyboard
		// height plus the suggestion strip height plus vertical padding, so the palette covers
		// both areas.
		final int width = ResourceUtils.getDefaultKeyboardWidth(res)
				+ getPaddingLeft() + getPaddingRight();
		final int height = ResourceUtils.getDefaultKeyboardHeight(res,
				getContext())
				+ res.getDimensionPixelSize(R.dimen.suggestions_strip_height)
				+ getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, height);
	}

	public void commitText(String text) {
		// onTextInput inserts the whole emoticon string at once, not character by character.
		mKeyboardActionListener.onTextInput(text);
	}

	/**
	 * For each selected category, a string array named from the category is loaded; for example
	 * "Happy" becomes "emoticon_happy". A missing array gives identifier 0, and getStringArray(0)
	 * throws Resources.NotFoundException. A null selection leaves both collections unchanged;
	 * callers test the field and clear the pager instead.
	 */
	private void initEmoticonRes() {
		emoticonCategoryArrayList = EmoticonCategoryManager.getManager(mContext)
				.getSelectedCategoryList();
		if (emoticonCategoryArrayList != null) {
			emoticonNameList.clear();
			for (int i = 0; i < emoticonCategoryArrayList.size(); i++) {
				String categoryName = emoticonCategoryArrayList.get(i).getName();
				emoticonNameList.add(categoryName);

				String name = "emoticon" + "_" + categoryName.toLowerCase();
				int id = res.getIdentifier(name, "array",
						mContext.getPackageName());
				String[] emoticons = res.getStringArray(id);
				ArrayList<String> mEmoticonList = new ArrayList<String>();
				Collections.addAll(mEmoticonList, emoticons);
				mListMap.put(categoryName, mEmoticonList);
			}
		}
	}

	/**
	 * Called on every edit-button tap, so each tap builds a new popup and category view.
	 */
	private void initCategoryPopupWindow() {
		FrameLayout categoryPopupContent = (FrameLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.emoticon_category_view, null);
		mCategoryView = categoryPopupContent
				.findViewById(R.id.emoticon_category_popup_view);
		DragGridView dragGridView = categoryPopupContent
				.findViewById(R.id.emoticon_userGridView);
		mCategoryPopupWindow = new PopupWindow(categoryPopupContent,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, with a background set and outside touches enabled, so a touch outside the
		// popup or the back key dismisses it. INPUT_METHOD_NOT_NEEDED keeps it from interacting
		// with the input method window.
		mCategoryPopupWindow.setFocusable(true);
		mCategoryPopupWindow
				.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		mCategoryPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mCategoryPopupWindow.setOutsideTouchable(true);

		mCategoryPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mCategoryView.onDismiss();
				// Rebuild the pages only when the category selection was edited
				if (EmoticonCategoryView.isTouch) {
					// The flag is cleared before rebuilding, so a later dismiss with no edits
					// leaves the current pages alone.
					EmoticonCategoryView.isTouch = false;
					initEmoticonRes();
					if (emoticonCategoryArrayList != null) {
						// A fresh adapter is needed because the page count may have changed. The
						// pager starts again at page 0, so the button moves back to the left.
						mPagerAdapter = new EmoticonAdapter(EmoticonPalettesView.this);
						mPager.setAdapter(mPagerAdapter);
						showCategoryBtnOnLeft();
					} else {
						mPager.setAdapter(null);
					}
				}
			}
		});
		// The category view and the drag grid both hold the popup so that each can dismiss it.
		mCategoryView.setPopupWindow(mCategoryPopupWindow);

		dragGridView.setPopupWindow(mCategoryPopupWindow);
	}

	public void dismissCategoryPopupWindow() {
		// The popup is built lazily on the first button tap, so it may still be null here.
		if (mCategoryPopupWindow != null && mCategoryPopupWindow.isShowing()) {
			mCategoryPopupWindow.dismiss();
		}
	}

	/**
	 * Replaces the button's layout params, which assumes its parent is a FrameLayout. Gravity pins
	 * it to the left edge, vertically centred.
	 */
	private void showCategoryBtnOnLeft() {
		final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		mEmoticonEditCategoryBtn.setLayoutParams(layoutParams);
	}

	/**
	 * Same as showCategoryBtnOnLeft, but pinned to the right edge.
	 */
	private void showCategoryBtnOnRight() {
		final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		mEmoticonEditCategoryBtn.setLayoutParams(layoutParams);
	}

	/**
	 * Order matters here: res is set first because initEmoticonRes reads it, and the pager is
	 * found before an adapter is attached.
	 */
	private void doFinishInflate() {
		res = mContext.getResources();
		EmoticonInflateFlag = false;
		initEmoticonRes();
		mPager = findViewById(R.id.emoticon_keyboard_pager);
		if (emoticonCategoryArrayList != null) {
			mPagerAdapter = new EmoticonAdapter(this);
			mPager.setAdapter(mPagerAdapter);
		}else {
            mPager.setAdapter(null);
        }
		// ViewPager raises limits below 1 to 1, so one page on each side of the current page stays
		// alive.
		mPager.setOffscreenPageLimit(0);

		TitlePageIndicator mIndicator = findViewById(R.id.emoticon_pager_indicator);
		mIndicator.setViewPager(mPager);
		if (Settings.CUSTOM_THEME_TEXT_COLOR == null) {
			// A themed palette uses the default color of the label state list for the titles.
			mIndicator.setTextColor(mTabLabelColor.getDefaultColor());
			mIndicator.setSelectedColor(mTabSelectedColor);
			mIndicator.setFooterIndicatorColor(res.getColor(android.R.color.white));
		}else {
			int color = Integer.parseInt(Settings.CUSTOM_THEME_TEXT_COLOR);
			mIndicator.setTextColor(color);
			mIndicator.setFooterIndicatorColor(color);
			mIndicator.setSelectedColor(color);
		}
		mIndicator.setFooterLineColor(res.getColor(android.R.color.black));

		CategoryBtnListener mCategoryBtnListener = new CategoryBtnListener();
		mEmoticonEditCategoryBtn = findViewById(R.id.emoticon_edit_category_btn);
		mEmoticonEditCategoryBtn.setOnClickListener(mCategoryBtnListener);
		mEmoticonEditCategoryBtn.setVisibility(View.VISIBLE);

		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// The category button is shown only on the first and last page
				if (position == 0) {
					showCategoryBtnOnLeft();
					mEmoticonEditCategoryBtn.setVisibility(View.VISIBLE);
				} else if(position == mPagerAdapter.getCount() - 1){
					showCategoryBtnOnRight();
					mEmoticonEditCategoryBtn.setVisibility(View.VISIBLE);
				} else {
					mEmoticonEditCategoryBtn.setVisibility(View.GONE);
				}
			}
		});

		// This local shadows the field but refers to the same Resources.
		final Resources res = getResources();
		final EmojiLayoutParams
				emoticonLp = new EmojiLayoutParams(res,getContext());
		// The layout helper applies its computed sizes to the pager, the action bar and, below,
		// the space key.
		emoticonLp.setPagerProperties(mPager);
		final LinearLayout bar = findViewById(R.id.emoticon_action_bar);
		emoticonLp.setActionBarProperties(bar);
		final ImageView deleteKey = findViewById(R.id.emoticon_keyboard_delete);
		// The tag carries the key code. Delete gets a touch listener and no click listener, so
		// onClick never sees this code.
		deleteKey.setTag(Integer.valueOf(Constants.CODE_DELETE));
   if (Settings.CUSTOM_THEME_TEXT_COLOR == null) {
         deleteKey.setImageDrawable(mDeleteKeyDrawable);
    }else {
        deleteKey.setImageBitmap(mDeleteKeyCustomBitmap);
    }
		// Delete repeats while held: the touch listener sends it instead of a click.
		deleteKey.setOnTouchListener(mDeleteKeyOnTouchListener);
		final ImageView alphabetKey = findViewById(R.id.emoticon_keyboard_alphabet);
      if (Settings.CUSTOM_THEME_TEXT_COLOR == null) {
         alphabetKey.setImageDrawable(mAlphabetKeyDrawable);
      }else {
         alphabetKey.setImageBitmap(mAlphabetKeyCustomBitmap);
	}
		// onClick turns this tag into the code it sends.
		alphabetKey.setTag(Integer.valueOf(Constants.CODE_SWITCH_ALPHA_SYMBOL));
		alphabetKey.setOnClickListener(this);
		final ImageView spaceKey = findViewById(R.id.emoticon_keyboard_space);

		spaceKey.setTag(Integer.valueOf(Constants.CODE_SPACE));
		spaceKey.setOnClickListener(this);
		emoticonLp.setKeyProperties(spaceKey);

		// An APK theme supplies all three key backgrounds; otherwise the style ids resolved in the
		// constructor are used.
		if (Settings.ApkTheme != null) {
			
				alphabetKey.setBackgroundDrawable(Settings.ApkTheme
						.getResourcesFromApk(APKTheme.KeyboardKey_Functional));
				deleteKey.setBackgroundDrawable(Settings.ApkTheme
						.getResourcesFromApk(APKTheme.KeyboardKey_Functional));
				spaceKey.setBackgroundDrawable(Settings.ApkTheme.getKeyboardKey());
			
		} else {
			alphabetKey.setBackgroundResource(mEmoticonFunctionalKeyBackgroundId);
			deleteKey.setBackgroundResource(mEmoticonFunctionalKeyBackgroundId);
			spaceKey.setBackgroundResource(mEmoticonKeySpaceId);
		}
		EmoticonInflateFlag = true;
	}

	public void setHardwareAcceleratedDrawingEnabled(final boolean enabled) {
	}

	@SuppressLint("MissingSuperCall")
	@Override
	protected void onFinishInflate() {
		doFinishInflate();
	}

	@Override
	public void onClick(View v) {
		// Views without an Integer tag, such as grid cells, are ignored here.
		if (v.getTag() instanceof Integer) {
			final int code = (Integer) v.getTag();
			registerCode(code);
		}
	}

	/**
	 * Sends press, code input and release in the same order as a physical key tap.
	 * NOT_A_COORDINATE marks that there is no touch position on a keyboard.
	 */
	private void registerCode(int code) {
		mKeyboardActionListener.onPressKey(code, 0 /* repeatCount */,
				true /* isSinglePointer */);
		mKeyboardActionListener.onCodeInput(code, Constants.NOT_A_COORDINATE, Constants.NOT_A_COORDINATE);
		mKeyboardActionListener.onReleaseKey(code, false);
	}

	public void startEmoticonPalettes() {
		// Reattaches the adapter that stopEmoticonPalettes removed; the pager restarts at page 0,
		// so the button is made visible and moved to the left.
		mPager.setAdapter(mPagerAdapter);
		if (mEmoticonEditCategoryBtn.getVisibility() == View.GONE) {
			mEmoticonEditCategoryBtn.setVisibility(View.VISIBLE);
		}
		showCategoryBtnOnLeft();
	}

	public void stopEmoticonPalettes() {
		// Detaching the adapter lets the pager destroy its pages; an open category popup is closed
		// along with it.
		if (EmoticonInflateFlag && mPagerAdapter != null) {
			mPager.setAdapter(null);
			if (mCategoryPopupWindow != null) {
				mCategoryPopupWindow.dismiss();
			}
		}
	}

	public void setKeyboardActionListener(
			final KeyboardActionListener listener) {
		mKeyboardActionListener = listener;
		// The delete listener sends its own key events, so it needs the same listener.
		mDeleteKeyOnTouchListener.setKeyboardActionListener(listener);
	}

	/**
	 * A press sends one delete at once, then a thread keeps sending deletes until release.
	 */
	private static class DeleteKeyOnTouchListener implements
			View.OnTouchListener {
		private KeyboardActionListener mKeyboardActionListener = KeyboardActionListener.EMPTY_LISTENER;

		private final int mDeleteKeyPressedBackgroundColor;
		private final long mKeyRepeatStartTimeout;
		private final long mKeyRepeatInterval;

		public DeleteKeyOnTouchListener(final Context context) {
			final Resources res = context.getResources();
			mDeleteKeyPressedBackgroundColor = res
                    .getColor(R.color.emoji_key_pressed_background_color);
			mKeyRepeatStartTimeout = res
					.getInteger(R.integer.config_key_repeat_start_timeout);
			mKeyRepeatInterval = res
					.getInteger(R.integer.config_key_repeat_interval);
		}

		/**
		 * Caps a single hold at 30 seconds of counted repeat time.
		 */
		private static final long MAX_REPEAT_COUNT_TIME = 30 * 1000;

		private class DummyRepeatKeyRepeatTimer extends Thread {
			public boolean mAborted = false;

			@Override
			public void run() {
				// timeCount counts milliseconds in steps of the repeat interval, and repeatCount
				// counts loop passes rather than deletes sent. With a 400 ms start timeout and a
				// 50 ms interval, the first repeat fires on the tenth pass, when timeCount is 450
				// and repeatCount is 10.
				int timeCount = 0;
				int repeatCount = 1;
				while (timeCount < MAX_REPEAT_COUNT_TIME && !mAborted) {
					if (timeCount > mKeyRepeatStartTimeout) {
						pressDelete(repeatCount);
					}
					timeCount += mKeyRepeatInterval;
					repeatCount++;
					try {
						Thread.sleep(mKeyRepeatInterval);
					} catch (InterruptedException e) {
					}
				}
			}

			/**
			 * Only sets the flag; the loop exits at its next check, after the current sleep.
			 */
			public void abort() {
				mAborted = true;
			}
		}

		private DummyRepeatKeyRepeatTimer mTimer;

		/**
		 * Aborting any running timer first keeps a single thread repeating. The methods are
		 * synchronized so swapping mTimer cannot interleave with abortRepeat.
		 */
		private synchronized void startRepeat() {
			if (mTimer != null) {
				abortRepeat();
			}
			mTimer = new DummyRepeatKeyRepeatTimer();
			mTimer.start();
		}

		private synchronized void abortRepeat() {
			mTimer.abort();
			mTimer = null;
		}

		/**
		 * Mirrors registerCode, but passes the repeat count with the press.
		 */
		public void pressDelete(int repeatCount) {
			mKeyboardActionListener.onPressKey(Constants.CODE_DELETE,
					repeatCount, true /* isSinglePointer */);
			mKeyboardActionListener.onCodeInput(Constants.CODE_DELETE, Constants.NOT_A_COORDINATE,
					Constants.NOT_A_COORDINATE);
			mKeyboardActionListener.onReleaseKey(Constants.CODE_DELETE, false);
		}

		public void setKeyboardActionListener(
				final KeyboardActionListener listener) {
			mKeyboardActionListener = listener;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// ACTION_DOWN returns true so the view keeps receiving the gesture until ACTION_UP.
			// Background color 0 restores a transparent background. Any other action returns
			// false.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				view.setBackgroundColor(mDeleteKeyPressedBackgroundColor);
				pressDelete(0);
				startRepeat();
				return true;
			case MotionEvent.ACTION_UP:
				view.setBackgroundColor(0);
				abortRepeat();
				return true;
			}
			return false;
		}
	}

	private class CategoryBtnListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// A new popup is built before the showing check, so the check sees the fresh, unshown
			// window.
			initCategoryPopupWindow();
			if (!mCategoryPopupWindow.isShowing()) {
				mCategoryView.reset();
				// location[1] is the button's top edge in window coordinates; the popup opens
				// there at x 0.
				int[] location = new int[2];
				mEmoticonEditCategoryBtn.getLocationInWindow(location);
				mCategoryPopupWindow.showAtLocation(EmoticonPalettesView.this,
						0, 0, location[1]);
				AnalyseEvent.LogEvent(mContext, "Keyboard",
						"EmoticonCategoryEditBtn");
			}

		}
	}

	/**
	 * Caches each recycled cell's text view, so rebinding skips findViewById.
	 */
	static class GridViewHolder {
		public TextView text;
	}

	/**
	 * Holds the list taken from mListMap; the constructor stores that reference without copying
	 * it.
	 */
	private class GridAdapter extends BaseAdapter {
		private ArrayList<String> mEmoticonList = new ArrayList<String>();
		private EmoticonPalettesView mEmoticonPalettesView;

		public GridAdapter(EmoticonPalettesView epv, ArrayList<String> list) {
			mEmoticonPalettesView = epv;
			mEmoticonList = list;
		}

		@Override
		public int getCount() {
			return mEmoticonList.size();
		}

		@Override
		public Object getItem(int position) {
			return mEmoticonList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new cell gets its color and click listener once; a recycled cell only gets new text.
		 * Because the click handler reads the text at click time, it stays correct after
		 * rebinding.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new GridViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.griditem_emoticon, null);
				TextView tv = convertView
						.findViewById(R.id.emoticon_grid_item_text);
				if (Settings.CUSTOM_THEME_TEXT_COLOR == null) {
					tv.setTextColor(mEmoticonPalettesView.mTabLabelColor);
				}else {
					int color = Integer.parseInt(Settings.CUSTOM_THEME_TEXT_COLOR);
					tv.setTextColor(color);
				}
				convertView.setClickable(false);
				tv.setBackgroundResource(R.drawable.suggestion_menu_key_background_gorgeous);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TextView tv = v
								.findViewById(R.id.emoticon_grid_item_text);
						String text = tv.getText().toString();
						mEmoticonPalettesView.commitText(text);
						String currentCategory = emoticonNameList
								.get(mPager.getCurrentItem());
					}
				});

				viewHolder.text = convertView
						.findViewById(R.id.emoticon_grid_item_text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GridViewHolder) convertView.getTag();
			}
			viewHolder.text.setText(mEmoticonList.get(position));
			return convertView;
		}
	}

	/**
	 * One page per entry in emoticonNameList, each page a grid over that category's list in
	 * mListMap.
	 */
	public class EmoticonAdapter extends PagerAdapter {

		private EmoticonPalettesView emoticonPalettesView;

		public EmoticonAdapter(EmoticonPalettesView epv) {
			emoticonPalettesView = epv;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The grid is detached from its inflated parent if it has one, then added to the
			// container directly.
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.emoticon_gridview, container, false);
			GridView gridView = view
					.findViewById(R.id.emoticon_grid_view);
			GridAdapter adapter = new GridAdapter(emoticonPalettesView,
					mListMap.get(emoticonNameList.get(position)));
			gridView.setAdapter(adapter);

			try {
				if (gridView.getParent() == null) {
					container.addView(gridView);
				} else {
					((ViewGroup) gridView.getParent()).removeView(gridView);
					container.addView(gridView);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

		@Override
		public int getCount() {
			return emoticonNameList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are matched to their keys by identity.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (object instanceof View)
				container.removeView((View) object);
		}

		/**
		 * Looks up a title string named from the category; for example "Happy" becomes
		 * "emoticon_category_happy". Identifier 0 means no such string, so the default category
		 * title is used.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			final String categoryKey = "emoticon_category_"
					+ emoticonNameList.get(position).toLowerCase();
			int id = res.getIdentifier(categoryKey, "string",
					mContext.getPackageName());
			if (id == 0) {
				id = R.string.emoticon_category_default;
			}
			return res.getString(id);
		}
	}

}
