/*
 * Loads keyboard skin resources (drawables, colors, color state lists, integers, a font and an app
 * label) from a separately installed theme package, by resolving resource names at run time in
 * that package's Context. The constructor uses the package name to decide whether the index
 * constants map to the Go-style or the APK-style name list. It then stores the theme Context,
 * preloads the symbol icons and hands the theme font to Settings. Later getters translate an index
 * through getName and fetch the named resource with Resources.getIdentifier. Static helpers find
 * installed theme packages, build Contexts for them and read the saved theme choice from shared
 * preferences, and failed lookups mostly yield null, zero or a fallback value.
 */
package com.talvazo.theme;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.preference.PreferenceManager;
import android.view.View;

import com.android.inputmethod.latin.settings.Settings;
import com.jallalix.inputmethod.R;

import java.util.List;

public class APKTheme {
	protected static final String Tag = APKTheme.class.getSimpleName();

	/**
	 * Each constant is an index shared by the Go and APK name lists below, and getName turns it
	 * into the name for the current theme. The values run from 0 to 43 without gaps, with 32
	 * declared further down. A new constant needs an entry at the same position in both lists.
	 */
	public static final int KeyboardKey_Functional = 0;
	public static final int EmojiPalettesView_emojiFunctionalColor = 1;
	public static final int EmojiPalettesView_emojiTabLabelColor = 2;
	public static final int EmojiPalettesView_emojiCategoryIconStyle = 3;
	public static final int SuggestionStripView_suggestionMenuKeyBackground = 4;
	public static final int Background = 5;
	public static final int iconDeleteKey = 6;
	public static final int IconAlphabet = 7;
	public static final int SuggestionStripView_suggestionMenuHide = 8;
	public static final int SuggestionStripView_suggestionMenuTheme = 9;
	public static final int SuggestionStripView_suggestionMic = 10;
	public static final int SuggestionStripView_background = 11;
	public static final int MainKeyboardView_spacebarTextColor = 12;
	public static final int MainKeyboardView_keyBackground = 13;
	public static final int MainKeyboardView_spacebarTextShadowColor = 14;
	public static final int Keyboard_Key_keyTextColor = 15;
	public static final int Keyboard_Key_keyTextInactivatedColor = 16;
	public static final int Keyboard_Key_keyTextShadowColor = 17;
	public static final int Keyboard_Key_keyHintLetterColor = 18;
	public static final int Keyboard_Key_keyHintLabelColor = 19;
	public static final int Keyboard_Key_keyShiftedLetterHintInactivatedColor = 20;
	public static final int Keyboard_Key_keyShiftedLetterHintActivatedColor = 21;
	public static final int Keyboard_Key_keyPreviewTextColor = 22;
	public static final int MoreKeysKeyboardView_keyBackground = 23;
	public static final int MoreKeysKeyboardContainer_Background = 24;

	public static final int SuggestionStripView_colorValidTypedWord = 25;
	public static final int SuggestionStripView_colorTypedWord = 26;
	public static final int SuggestionStripView_colorAutoCorrect = 27;
	public static final int SuggestionStripView_colorSuggested = 28;
	public static final int MoreKeysKeyboardView_keyTextColor = 29;
	public static final int SuggestionStripView_suggestionMenuUtilPanel = 30;
	public static final int SuggestionStripView_suggestionMenuResize = 31;
	public static final int IconSticker = 33;
	public static final int MoreOptionButton = 34;

    public static final int iconEmojiKey = 35;
    public static final int iconUpEmojiKey = 36;
	public static final int EmojiSpace = 37;
	public static final int EmojiDelete = 38;

    public static final int StickerTextColor = 39;
    public static final int StickerSelectedColor = 40;
    public static final int StickerFooterIndicatorColor = 41;
    public static final int ArtItemBackground = 42;
    public static final int ArtAndStickerFooterLineColor = 43;

	public static final int SuggestionStripView_suggestionSearch = 32;

	public final static String GoPreviewImg = "preview_img";
	public final static String PreviewImg = "keyboard_preview";
	/**
	 * Go-style names, placed by the index constants. Several indexes share one name, and
	 * keyTextColor serves all the text colors. A null entry makes getName return null, so the
	 * getters skip the lookup and return null or their default. Both lists hold 44 entries, but
	 * getName checks bounds against the APK list only, so the two must keep equal length.
	 */
	private static final String[] mGoResourceNameList = { "btn_keyboard_key", // iconfunction
	    "keyTextColor",
	    "keyTextColor",
	    null,
			"background",// SuggestionStripView_suggestionMenuKeyBackground
			"background",
			"sym_keyboard_delete",
			"small_back",
			"topmenu_keyboard_hide",
			"topmenu_setting",// SuggestionStripView_suggestionMenuTheme
			"topmenu_voice",// SuggestionStripView_suggestionMic
			"background",// SuggestionStripView_background
			"keyTextColor",// MainKeyboardView_spacebarTextColor
			"btn_keyboard_key",// MainKeyboardView_keyBackground
			"keyTextColor",// MainKeyboardView_spacebarTextShadowColor
			"keyTextColor",
			"keyTextColor",
			"keyTextColor",
			"keyTextColor",
			"keyTextColor",
			"keyTextColor",
			"keyTextColor",
			"keyTextColor",
			"btn_keyboard_key_popup",// MoreKeysKeyboardView_keyBackground
			"keyboard_popup_panel_background",
	    "keyTextColor",// SuggestionStripView_colorValidTypedWord
	    "keyTextColor",// SuggestionStripView_colorTypedWord
	    "keyTextColor",// SuggestionStripView_colorAutoCorrect
	    "keyTextColor",// SuggestionStripView_colorSuggested
	    "keyTextColor",// MoreKeysKeyboardView_keyTextColor
	    "topmenu_edit",
	    null,
	    "sym_keyboard_search",
	    null,
	    null,
	    "gotheme_emoji",
	    "gotheme_emoji",
	    "btn_keyboard_key",
	    "sym_keyboard_delete",
	    null,
	    null,
	    null,
	    "btn_keyboard_key",
	    null
		};

	/**
	 * APK-style names at the same positions as the Go list; the trailing numbers mark the index
	 * constant that each entry belongs to.
	 */
	private static final String[] mApkResourceNameList = { "btn_keyboard_key_functional", // 0
	    "key_text_color_functional",
	    "emoji_tab_label_color",
	    "emojiCategoryIconStyle",
			"suggestion_menu_key_background",
			"keyboard_background",  // 5
			"sym_keyboard_delete",
			"ic_ime_switcher",
			"sym_suggestion_menu_hide",
			"sym_suggestion_menu_theme",
			"sym_keyboard_mic", // 10
			"keyboard_suggestion_background", // 11
			"spacebar_text_color", // 12
			"btn_keyboard_key", // 13
			"spacebar_text_shadow_color", // 14
			"key_text_color", // 15
			"key_text_inactivated_color", //16
			"key_text_shadow_color", // 17
			"key_hint_letter_color", //18
			"key_hint_label_color", // 19
			"key_shifted_letter_hint_inactivated_color", // 20
			"key_shifted_letter_hint_activated_color", // 21
			"key_preview_text_color", // 22
			"btn_keyboard_key_popup", // 23
	    "keyboard_popup_panel_background", // 24
	    "SuggestionStripView_colorValidTypedWord", // 25
	    "SuggestionStripView_colorTypedWord", // 26
	    "SuggestionStripView_colorAutoCorrect", // 27
	    "SuggestionStripView_colorSuggested", // 28
	    "more_keyboardview_text_color", // 29
	    "sym_suggestion_menu_util_panel", // 30
	    "sym_suggestion_menu_resize", // 31
	    "sym_keyboard_search", // 32
	    "ic_sticker", // 33
	    "more_option_button", // 34
		"sym_keyboard_smiley",
        "sym_keyboard_up_smiley",
        "sym_emoji_space",
        "sym_emoji_delete",
        "Sticker_TextColor",
        "Sticker_SelectedColor",
        "Sticker_FooterIndicatorColor",
        "art_item_background",
        "Sticker_FooterLineColor"
	};

	/**
	 * Seven emoji category tab icons in their light variant, read by getEmojiFromApk with a
	 * category position from 0 to 6; the dark list uses the same order.
	 */
	private static final String[] mApkResourceEmojiLightList = {
			"btn_emoji_recents_light","btn_emoji_people_light",
			"btn_emoji_objects_light","btn_emoji_nature_light",
			"btn_emoji_places_light","btn_emoji_symbols_light",
			"btn_emoji_emoticons_light"
	};

	private static final String[] mApkResourceEmojiDarkList = {
			"btn_emoji_recents_dark","btn_emoji_people_dark",
			"btn_emoji_objects_dark","btn_emoji_nature_dark",
			"btn_emoji_places_dark","btn_emoji_symbols_dark",
			"btn_emoji_emoticons_dark"
	};

	/**
	 * A package whose name starts with this prefix is a theme candidate; the marker on the next
	 * line decides whether it is treated as an APK theme or a Go theme.
	 */
	public final static String ThemeGoPackageNamePR = "com.jb.gokeyboard.theme";
	public final static String ThemeApkPackageContains = "jallalix";
	public final static String ApkPackageNamePR = "com.jallalix.inputmethod";

	public String[] getEmojiLightList(){
		return mApkResourceEmojiLightList;
	}

	public String[] getEmojiDrakList(){
		return mApkResourceEmojiDarkList;
	}

	/**
	 * Uses the light list when categray is 0 and the dark list for any other value, then loads
	 * that drawable from the theme package. Go themes get null. resourceNameIndex is not range
	 * checked and the array read sits outside the try, so a value outside 0 to 6 throws.
	 */
	public Drawable getEmojiFromApk(int resourceNameIndex,int categray) {
		Drawable mDrawable = null;
		if(mGoFlag){
			mDrawable = null;
		}else{
			String resourceName;
			if(categray == 0){
				resourceName = getEmojiLightList()[resourceNameIndex];
			}else{
				resourceName = getEmojiDrakList()[resourceNameIndex];
			}

			if (mApkContext != null && resourceName != null) {
				try {
					Resources res = mApkContext.getPackageManager().getResourcesForApplication(mApkContext.getPackageName());
					// A fully qualified name such as pkg:drawable/btn_emoji_people_light makes
					// getIdentifier ignore the type and package arguments. It returns 0 when the
					// theme lacks the resource, which leaves the result null.
					int resid = res.getIdentifier(mApkContext.getPackageName() + ":drawable/" + resourceName, null, null);
					if (resid != 0)
						mDrawable = res.getDrawable(resid);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return mDrawable;
	}


	/**
	 * A package under the Go prefix without "jallalix" in its name uses Go names. Every other
	 * package, including one outside the prefix, uses APK names. packageNmae must not be null.
	 */
	public APKTheme(Context apkContext, String packageNmae) {
		if (packageNmae.startsWith(ThemeGoPackageNamePR)) {
			if(!packageNmae.contains(ThemeApkPackageContains)){//choose go theme
				mResourceNameList = mGoResourceNameList;
				mGoFlag = true;
			}else{//choose apk theme
				mResourceNameList = mApkResourceNameList;
				mGoFlag = false;
			}
		} else {
			mResourceNameList = mApkResourceNameList;
			mGoFlag = false;
		}

		mApkContext = apkContext;
		// mApkContext must be assigned first, because initSymIcons loads through
		// getResourcesFromApk, which returns null for every icon while the context is null.
		// symIcons is already sized by its field initializer, which runs before this body.
		initSymIcons();
		enableThemeFont();
	}

	/**
	 * Reads fonts/font.ttf from the theme's assets and passes it to Settings. A missing or
	 * unreadable asset still leads to the call, with null as the font.
	 */
	private void enableThemeFont() {
		Typeface font = null;
		try {
			font = Typeface.createFromAsset(mApkContext.getAssets(),
					"fonts/font.ttf");
		} catch (Exception e) {
			font = null;
		}
		Settings.setThemeFontType(font);
	}

	/**
	 * Builds a new key background for Go themes from ten separately named drawables; nothing is
	 * cached, so each call loads them again. StateListDrawable uses the first state set that the
	 * view's state matches, so the specific sets come before the broader ones and the empty set at
	 * the end catches everything else. Example: a pressed key marked single matches the first
	 * entry. A pressed key with no single, active or checkable state falls through to the ninth,
	 * btn_keyboard_key_pressed. A missing drawable is passed as null.
	 */
	private StateListDrawable getGoKeyboardKey() {
		StateListDrawable mStateListDrawable = new StateListDrawable();
		mStateListDrawable.addState(new int[] { android.R.attr.state_single, android.R.attr.state_pressed },
				getResourcesFromApk("btn_keyboard_key_func_pressed"));
		mStateListDrawable.addState(new int[] { android.R.attr.state_single },
				getResourcesFromApk("btn_keyboard_key_func_normal"));
		mStateListDrawable.addState(new int[] { android.R.attr.state_active, android.R.attr.state_pressed },
				getResourcesFromApk("btn_keyboard_key_pressed"));
		mStateListDrawable.addState(new int[] { android.R.attr.state_active },
				getResourcesFromApk("btn_keyboard_key_normal"));
		mStateListDrawable.addState(new int[] { android.R.attr.state_checkable, android.R.attr.state_checked, android.R.attr.state_pressed },
				getResourcesFromApk("btn_keyboard_key_pressed_on"));
		mStateListDrawable.addState(new int[] { android.R.attr.state_checkable, android.R.attr.state_pressed },
				getResourcesFromApk("btn_keyboard_key_pressed_off"));
		mStateListDrawable.addState(new int[] { android.R.attr.state_checkable, android.R.attr.state_checked },
				getResourcesFromApk("btn_keyboard_key_normal_on"));
		mStateListDrawable.addState(new int[] { android.R.attr.state_checkable },
				getResourcesFromApk("btn_keyboard_key_normal_off"));
		mStateListDrawable.addState(new int[] { android.R.attr.state_pressed }, getResourcesFromApk("btn_keyboard_key_pressed"));
		mStateListDrawable.addState(new int[] {}, getResourcesFromApk("btn_keyboard_key_normal"));
		return mStateListDrawable;
	}

	/**
	 * Go themes get the composed state list; APK themes supply one drawable named by the
	 * MainKeyboardView_keyBackground index.
	 */
	public Drawable getKeyboardKey() {
		return mGoFlag ? getGoKeyboardKey() : getResourcesFromApk(MainKeyboardView_keyBackground);
	}

	/**
	 * Go themes reuse the general key background, while APK themes get their own emoji space key
	 * drawable.
	 */
	public Drawable getEmojiSpaceKey() {
		return mGoFlag ? getGoKeyboardKey() : getResourcesFromApk(EmojiSpace);
	}

	/**
	 * Built once by getKeyboardKeyFeedback and returned on every later call, so all views that
	 * receive it share one instance.
	 */
	private StateListDrawable mKeyboardKeyFeedbackDrawable;
	/**
	 * An edge variant is added only when both the plain and the more-keys drawable for that edge
	 * exist. The sets with state_has_morekeys come before their plain counterparts so that the
	 * more specific match wins. The last two entries are added regardless and may be null. With a
	 * null context the method returns null and caches nothing.
	 */
	public StateListDrawable getKeyboardKeyFeedback(){
		if (mApkContext == null) {
			return null;
		}
		if (mKeyboardKeyFeedbackDrawable != null) {
			return mKeyboardKeyFeedbackDrawable;
		}
		mKeyboardKeyFeedbackDrawable = new StateListDrawable();
		Drawable keyboard_key_feedback_left_background = getResourcesFromApk("keyboard_key_feedback_left_background");
		Drawable keyboard_key_feedback_left_more_background = getResourcesFromApk("keyboard_key_feedback_left_more_background");
		Drawable keyboard_key_feedback_right_more_background = getResourcesFromApk("keyboard_key_feedback_right_more_background");
		Drawable keyboard_key_feedback_right_background = getResourcesFromApk("keyboard_key_feedback_right_background");
		if (keyboard_key_feedback_left_background != null && keyboard_key_feedback_left_more_background != null) {
			// Each drawable is loaded again here instead of reusing the local checked above, so
			// the state list holds a second instance of it.
			mKeyboardKeyFeedbackDrawable.addState(new int[] { R.attr.state_left_edge, R.attr.state_has_morekeys }, getResourcesFromApk("keyboard_key_feedback_left_more_background"));
			mKeyboardKeyFeedbackDrawable.addState(new int[] { R.attr.state_left_edge }, getResourcesFromApk("keyboard_key_feedback_left_background"));
		}
		if (keyboard_key_feedback_right_background != null && keyboard_key_feedback_right_more_background != null) {
			mKeyboardKeyFeedbackDrawable.addState(new int[] { R.attr.state_right_edge, R.attr.state_has_morekeys }, getResourcesFromApk("keyboard_key_feedback_right_more_background"));
			mKeyboardKeyFeedbackDrawable.addState(new int[] { R.attr.state_right_edge }, getResourcesFromApk("keyboard_key_feedback_right_background"));
		}
		mKeyboardKeyFeedbackDrawable.addState(new int[] { R.attr.state_has_morekeys }, getResourcesFromApk("keyboard_key_feedback_more_background"));
		mKeyboardKeyFeedbackDrawable.addState(new int[] {}, getResourcesFromApk("keyboard_key_feedback_background"));
		return mKeyboardKeyFeedbackDrawable;
	}

	
	/**
	 * Static form of the drawable lookup that works on any Context: it fetches the resource table
	 * for the Context's own package and resolves the name with getIdentifier. A null Context or
	 * name, a name the package lacks, or any exception yields null.
	 */
	public static Drawable getResourcesFromApkContext(Context context , String resourceName){
		Drawable mDrawable = null;
		try {
			if (context != null && resourceName != null) 
			{
				Resources res = context.getPackageManager().getResourcesForApplication(context.getPackageName());
				int resid = res.getIdentifier(context.getPackageName() + ":drawable/" + resourceName, null, null);
				if (resid != 0) mDrawable = res.getDrawable(resid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mDrawable;
	}
	
	/**
	 * Resolves the name the same way as getResourcesFromApkContext but returns the drawable ID; 0
	 * means the resource is absent, an argument was null, or the lookup failed.
	 */
	public static int getResourcesIDFromApkContext(Context context , String resourceName){
		int resid = 0;
		try {
			if (context != null && resourceName != null) 
			{
				Resources res = context.getPackageManager().getResourcesForApplication(context.getPackageName());
				 resid = res.getIdentifier(context.getPackageName() + ":drawable/" + resourceName, null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resid;
	}

	/**
	 * Passes the name directly and bypasses the Go/APK mapping, so a Go theme is also asked for
	 * sym_keyboard_search.
	 */
	public Drawable getSearchIcon(){
		return getResourcesFromApk("sym_keyboard_search");
	}

	/**
	 * Translates the index through getName, so the same index yields different names per theme
	 * kind. For example, index 0 gives btn_keyboard_key_functional in an APK theme and
	 * btn_keyboard_key in a Go theme. A null name, a null context, an absent resource or an
	 * exception gives null.
	 */
	public Drawable getResourcesFromApk(int resourceNameIndex) {
		String resourceName = getName(resourceNameIndex);
		Drawable mDrawable = null;
		if (mApkContext != null && resourceName != null) {
			try {
				Resources res = mApkContext.getPackageManager().getResourcesForApplication(mApkContext.getPackageName());
				int resid = res.getIdentifier(mApkContext.getPackageName() + ":drawable/" + resourceName, null, null);
				if (resid != 0)
					mDrawable = res.getDrawable(resid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mDrawable;
	}

	/**
	 * Name-based lookup shared by the state list builders and initSymIcons; it follows the same
	 * null rules as the indexed form.
	 */
	private Drawable getResourcesFromApk(String resourceName) {
		Drawable mDrawable = null;
		if (mApkContext != null && resourceName != null) {
			try {
				Resources res = mApkContext.getPackageManager().getResourcesForApplication(mApkContext.getPackageName());
				int resid = res.getIdentifier(mApkContext.getPackageName() + ":drawable/" + resourceName, null, null);
				if (resid != 0)
					mDrawable = res.getDrawable(resid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mDrawable;
	}

	public boolean isGoTheme() {
		return mGoFlag;
	}

	/**
	 * Reads an integer resource named by the index, with two different fallbacks. defValue comes
	 * back only when the name is null or an exception occurs. A name the theme does not define
	 * returns 1. A null mApkContext cannot reach the lookup, because getName returns null whenever
	 * it is null.
	 */
	public int getInt(int resourceNameIndex, int defValue) {
		String resourceName = getName(resourceNameIndex);
		if (resourceName != null) {
			try {
				Resources res = mApkContext.getResources();
				int resid = res.getIdentifier(mApkContext.getPackageName() + ":integer/" + resourceName, null, null);
				defValue = resid != 0 ? res.getInteger(resid) : 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return defValue;
	}

	/**
	 * Resolves a color resource by index. When the index has a name but the theme lacks that
	 * color, the result is 0x0FFFFFFF rather than defValue. defValue is returned only for a null
	 * name or an exception. Example: in a Go theme index 3 maps to null, so defValue comes back
	 * unchanged.
	 */
	public int getColor(int resourceNameIndex, int defValue) {
		String resourceName = getName(resourceNameIndex);
		if (resourceName != null && mApkContext != null && resourceName != null) {
			try {
				Resources res = mApkContext.getResources();
				int resid = res.getIdentifier(mApkContext.getPackageName() + ":color/" + resourceName, null, null);
				defValue = resid != 0 ? res.getColor(resid) : 0x0FFFFFFF;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return defValue;
	}
	
	/**
	 * Color lookup used for the sticker and art indexes. Unlike getColor, it returns defValue for
	 * every Go theme and also when an APK theme lacks the color.
	 */
	public int getColorStrickAndArt(int resourceNameIndex, int defValue){
	    
		String resourceName = getName(resourceNameIndex);
		if(!isGoTheme() && resourceName != null && mApkContext != null && resourceName != null){
			try {
				Resources res = mApkContext.getResources();
				int resid = res.getIdentifier(mApkContext.getPackageName() + ":color/" + resourceName, null, null);
				if(resid!=0){
					defValue = res.getColor(resid);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return defValue;	    
	}

	/**
	 * Returns null for a null context or for an index outside 0 to 43. Otherwise it returns the
	 * entry from the list chosen in the constructor, which may itself be null for Go themes.
	 * Example: index 44 gives null, index 31 gives null in a Go theme, and index 31 gives
	 * sym_suggestion_menu_resize in an APK theme.
	 */
	public String getName(int index) {
		return mApkContext == null || index < 0 || index >= mApkResourceNameList.length ? null : mResourceNameList[index];
	}

	/**
	 * Loads a color selector by index. A null name, a missing resource or an exception gives null,
	 * so callers must handle null.
	 */
	public ColorStateList getColorStateList(int resourceNameIndex) {
		String resourceName = getName(resourceNameIndex);
		ColorStateList mColorStateList = null;
		if (resourceName != null) {
			try {
				Resources res = mApkContext.getResources();
				int resid = res.getIdentifier(mApkContext.getPackageName() + ":color/" + resourceName, null, null);
				if (resid != 0)
					mColorStateList = res.getColorStateList(resid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mColorStateList;
	}

	/**
	 * Takes a raw name rather than an index and always returns a single-state list holding one
	 * color. That color is the theme color if found, 0x0FFFFFFF if the name is absent, and
	 * 0xFFFFFFFF for a null context, a null name or an exception.
	 */
	public ColorStateList getColorStateListFromApk(String resourceName) {
		ColorStateList mColorStateList = null;
		if (mApkContext != null && resourceName != null) {
			try {
				Resources res = mApkContext.getResources();
				int resid = res.getIdentifier(mApkContext.getPackageName() + ":color/" + resourceName, null, null);
				int defColor = resid != 0 ? res.getColor(resid) : 0x0FFFFFFF;
				mColorStateList = new ColorStateList(new int[][] { new int[] {} }, new int[] { defColor });
			} catch (Exception e) {
				e.printStackTrace();
				mColorStateList = new ColorStateList(new int[][] { new int[] {} }, new int[] { 0xFFFFFFFF });
			}
		} else {
			mColorStateList = new ColorStateList(new int[][] { new int[] {} }, new int[] { 0xFFFFFFFF });
		}
		return mColorStateList;
	}

	public String getPackageName() {
		return mApkContext == null ? null : mApkContext.getPackageName();
	}
	
	
	

	/**
	 * Only APK themes count here: the Go prefix plus "jallalix". Either list may be null. When
	 * both are given, they are filled in the same order. Any exception silently stops the scan.
	 */
	public static void scanApkThemeList(Context context, List<String> apkThemeList, List<Context> apkThemeContexts) {
		try {
			PackageManager pm = context.getPackageManager();
			// GET_UNINSTALLED_PACKAGES also returns packages that were removed but kept their
			// data, so such packages can be listed as well.
			List<PackageInfo> pkgs = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
			for (PackageInfo p : pkgs) {
				String packageName = p.packageName;
				if (packageName.startsWith(ThemeGoPackageNamePR) && packageName.contains(ThemeApkPackageContains)) {
				    
					if (apkThemeList != null){
						apkThemeList.add(packageName);
					}

					// The name was already added before this call. If createPackageContext throws,
					// the name list ends one entry longer than the Context list and the scan
					// stops.
					Context apkTheme = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);

					if(apkThemeContexts != null){
						apkThemeContexts.add(apkTheme);
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Reads the theme's app_name string resource; returns null for a null Context, a missing
	 * string or any failure.
	 */
	public static String getAppName(Context apkThemeContext){
		String name = null ;
		try {
			if(apkThemeContext != null){ 
				Resources res = apkThemeContext.getResources();
				int resid = res.getIdentifier(apkThemeContext.getPackageName() + ":string/" + "app_name", null, null);
				if (resid != 0) {
					name = res.getString(resid);
				} 
			}	
		} catch (Exception e){
			
		}
		
		
		return name ;
	}

	/**
	 * The index passes through getName, so the name that is loaded depends on the theme kind. A
	 * missing drawable still replaces the view's background with null. Only a null view or a null
	 * name leaves the background untouched, and exceptions are swallowed.
	 */
	public void setKeyboardBackground(View v, int backgroundIndex) {
		String background = getName(backgroundIndex);
		if (v != null && background != null) {
			try {
				Drawable dr = getResourcesFromApk(background);
				v.setBackgroundDrawable(dr);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Applies the shared feedback state list; a theme without a Context gets null from
	 * getKeyboardKeyFeedback, which clears the view's background.
	 */
	public void setFeedbackBackground(View v) {
		if (v != null) {
			try {
				v.setBackgroundDrawable(getKeyboardKeyFeedback());
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Chosen once in the constructor, but the field is public and not final, so other code can
	 * reassign it. A replacement list needs 44 entries, because getName checks bounds against the
	 * APK list.
	 */
	public String[] mResourceNameList;
	/**
	 * True for Go-style themes. It selects the Go name lists and the composed key background, and
	 * makes the emoji lookup return null.
	 */
	private final boolean mGoFlag;
	/**
	 * The theme package's Context. Most lookups return null or a fallback when it is null, but
	 * verifyApkTheme dereferences it directly.
	 */
	private Context mApkContext;

	/**
	 * Symbol icon names placed by icon index, and goIconNames holds the Go names at the same
	 * positions. Both have 18 entries, and initSymIcons walks both by the length of this one, so
	 * they must stay aligned.
	 */
	protected static final String[] iconNames = { "undefined", "sym_keyboard_shift", "sym_keyboard_delete", "sym_keyboard_settings",
			"sym_keyboard_space", "sym_keyboard_return", "sym_keyboard_search_keyboard", "sym_keyboard_tab", "sym_keyboard_mic",
			"sym_keyboard_label_mic", "sym_keyboard_space", "sym_keyboard_shift_locked", "sym_keyboard_voice_off",
			"sym_keyboard_feedback_tab", "sym_keyboard_language_switch", "sym_keyboard_zwnj", "sym_keyboard_zwj"
            , "sym_keyboard_smiley"
	};

	/**
	 * A null entry leaves that icon null for Go themes.
	 */
	protected static final String[] goIconNames = { "undefined", "sym_keyboard_shift", "sym_keyboard_delete",
			"topmenu_setting", "sym_keyboard_space", "sym_keyboard_return", "sym_keyboard_search", null,// tab
			"sym_keyboard_mic", "topmenu_voice", "itu_common_space_center", "sym_keyboard_shift_locked", "sym_keyboard_mic", null,
			null, null, null,"gotheme_emoji"
	};

	/**
	 * Sized from iconNames and filled once during construction.
	 */
	protected Drawable[] symIcons = new Drawable[iconNames.length];

	/**
	 * Loads every icon up front, so later getIcon calls do no resource lookup; icons the theme
	 * lacks stay null.
	 */
	protected void initSymIcons() {
		for (int i = 0; i < symIcons.length; i++) {
			symIcons[i] = mGoFlag ? getResourcesFromApk(goIconNames[i]) : getResourcesFromApk(iconNames[i]);
		}
	}

	/**
	 * An index outside the array gives null instead of throwing.
	 */
	public Drawable getIcon(int index) {
		return index >= 0 && index < symIcons.length ? symIcons[index] : null;
	}

	/**
	 * Uses CONTEXT_IGNORE_SECURITY to create the Context for the named package. A null name, an
	 * unknown package or any failure returns null. context must not be null when a name is given.
	 */
	public static Context getContextFromPackageName(Context context, String packageNmae) {
		Context mContext = null;
		if (packageNmae != null) {
			try {
				mContext = context.createPackageContext(packageNmae, Context.CONTEXT_IGNORE_SECURITY);
			} catch (Exception e) {
			}
		}
		return mContext;
	}

	/**
	 * Reads the saved theme package name from the default shared preferences with null as the
	 * default, so when no theme was saved the result is a null Context.
	 */
	protected static Context getApkContextFromPre(Context context) {
		Context mContext = null;
		if (context != null) {
			String packageName = Settings.readApkThemePackageName(PreferenceManager.getDefaultSharedPreferences(context), null);
			mContext = getContextFromPackageName(context, packageName);
		}
		return mContext;
	}

	/**
	 * Returns true when the package manager still knows the theme package and false on
	 * NameNotFoundException. mApkContext must be non-null, since it is used before the try.
	 */
	public boolean verifyApkTheme() {
			PackageManager pm = mApkContext.getPackageManager();
			boolean isInstalled = false;
			try {
				PackageInfo pInfo = pm.getPackageInfo(mApkContext.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
				if (pInfo != null) {
					isInstalled = true;
				}
			} catch (PackageManager.NameNotFoundException e) {
				isInstalled = false;
			}
			return isInstalled;
	}
}
