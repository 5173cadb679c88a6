/*
 * Builds the sticker keyboard panel: a pager of sticker grids, one page per category, above an
 * action bar with alphabet, space and delete keys. The constructor picks icons, backgrounds and
 * tab colors from a custom text color, the loaded theme, or the view's style attributes.
 * onFinishInflate wires the keys, loads category data from the StickerResource singleton and
 * attaches the pager and its title indicator. Action-bar taps are replayed on the listener as a
 * press, input and release. Sticker taps share the tapped item to the current editor's app through
 * mLatinIME, which setLatinIME must supply first.
 */
package com.talvazo.inputmethod.keyboard.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.inputmethod.latin.Constants;
import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latin.utils.ResourceUtils;
import com.talvazo.inputmethod.keyboard.EmojiLayoutParams;
import com.talvazo.inputmethod.keyboard.KeyboardActionListener;
import com.talvazo.theme.APKTheme;
import com.talvazo.utils.BitmapUtils;
import com.talvazo.utils.ShareUtil;
import com.talvazo.viewpagerindicator.TitlePageIndicator;
import com.jallalix.inputmethod.R;

import java.util.HashMap;
import java.util.List;

/**
 * 貼圖鍵盤框架
 */
public class StickerView extends LinearLayout implements View.OnClickListener {

    // 真正的监听发出keyboard事件的类,这边传进来一个空的
    private KeyboardActionListener mKeyboardActionListener = KeyboardActionListener.EMPTY_LISTENER;
    /**
     * Read only by sticker grid clicks, to learn which app owns the focused editor.
     */
    private LatinIME mLatinIME;

    private ViewPager mPager;
    private StickerPagerAdapter mPagerAdapter;
    /**
     * Maps a category's resolved name string to its stickers; pager positions reach it through
     * mCategoryNameIds.
     */
    private HashMap<String, List<StickerResourceItem>> mStickerCategories = new HashMap<>();

    /**
     * String resource ids indexed by pager position; each gives both the page title and the key
     * into mStickerCategories.
     */
    private int[] mCategoryNameIds;
    private ColorStateList mTabLabelColor;
    private int mTabSelectedColor;
    /**
     * Space key background; falls back to the plain key background when the style leaves it unset.
     */
    private int mEmoticonKeySpaceId;
    private int mEmoticonFunctionalKeyBackgroundId;

    private ImageButton mAlphabetKey;
    private ImageButton mDeleteKey;
    private ImageButton mSpaceKey;
    private Drawable mDeleteKeyDrawable;
    private Drawable mAlphabetKeyDrawable;
    /**
     * Tinted icons, built only when a custom theme text color is set; otherwise the Drawable
     * fields are used.
     */
    private Bitmap mAlphabetKeyCustomBitmap;
    private Bitmap mDeleteKeyCustomBitmap;
    /**
     * False only while onFinishInflate runs, so stopStickerView will not detach the adapter
     * mid-setup.
     */
    private boolean stickerInflateFlag = true;
    private Resources mRes;
    private Context mContext;

    public StickerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.emojiPalettesViewStyle);
    }

    public StickerView(final Context context, final AttributeSet attrs,
                       final int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mRes = getResources();
        // The theme background is applied first, so later style reads cannot override it.
        if(Settings.ApkTheme!=null)
            Settings.ApkTheme.setKeyboardBackground(this, APKTheme.Background);

        // initialize Keyboard View
        // EmickerView背景style设定來源參数
        final TypedArray keyboardViewAttr = context
                .obtainStyledAttributes(attrs, R.styleable.KeyboardView,
                        defStyle, R.style.KeyboardView);
        // A resource id of 0 means the attribute is absent, which triggers the fallbacks below.
        final int mKeyBackgroundId = keyboardViewAttr.getResourceId(0, 0);
        mEmoticonFunctionalKeyBackgroundId = keyboardViewAttr.getResourceId(1, 0);
        mEmoticonKeySpaceId = keyboardViewAttr.getResourceId(5,0);
        if(mEmoticonKeySpaceId == 0 )
            mEmoticonKeySpaceId = mKeyBackgroundId;
        if (mEmoticonFunctionalKeyBackgroundId == 0) {
            mEmoticonFunctionalKeyBackgroundId = mKeyBackgroundId;
        }
        keyboardViewAttr.recycle();

        // initialize deleteKey and alphabetKey
        final TypedArray keyboardAttr = context.obtainStyledAttributes(attrs,
                R.styleable.Keyboard, R.attr.keyboardStyle, R.style.Keyboard);
        // Icons come from one of three sources: tinted bitmaps for a custom color, else theme
        // drawables, else the style's drawables when the theme returns none.
        if (Settings.CUSTOM_THEME_TEXT_COLOR == null) {

            if(Settings.ApkTheme!=null){
                mDeleteKeyDrawable = Settings.ApkTheme.getResourcesFromApk(APKTheme.iconDeleteKey);
                mAlphabetKeyDrawable = Settings.ApkTheme.getResourcesFromApk(APKTheme.IconAlphabet);
            }
            if(mDeleteKeyDrawable==null)
                mDeleteKeyDrawable = keyboardAttr.getDrawable(11);
            if(mAlphabetKeyDrawable==null )
                mAlphabetKeyDrawable = keyboardAttr.getDrawable(30);
        } else {
            // The custom color is stored as a decimal string; for example "-1" parses to
            // 0xFFFFFFFF, opaque white. A non-numeric value makes parseInt throw
            // NumberFormatException.
            int color = Integer.parseInt(Settings.CUSTOM_THEME_TEXT_COLOR);
            mAlphabetKeyCustomBitmap = BitmapUtils.setBitmapColor(getResources(), R.drawable.ic_ime_switcher_gorgeous,color);
            mDeleteKeyCustomBitmap = BitmapUtils.setBitmapColor(getResources(), R.drawable.sym_keyboard_delete_gorgeous,color);
        }
        keyboardAttr.recycle();

        // 文字顏色色調 btn spaceBar 要使用色調
        final TypedArray emojiPalettesViewAttr = context.obtainStyledAttributes(attrs, R.styleable.EmojiPalettesView,
                defStyle, R.style.EmojiPalettesView);
        if(Settings.ApkTheme!=null) {
            mTabLabelColor = Settings.ApkTheme.getColorStateList(APKTheme.EmojiPalettesView_emojiTabLabelColor);
        }

        if (mTabLabelColor == null) {
            mTabLabelColor = emojiPalettesViewAttr.getColorStateList(0);
        }
        // The field is still 0 on a fresh instance, so this branch always runs and reads the style
        // color, defaulting to white.
        if (mTabSelectedColor == 0) {
            mTabSelectedColor = emojiPalettesViewAttr.getColor(1,Color.WHITE);
        }
        emojiPalettesViewAttr.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measurement is overridden so the panel matches the keyboard plus the
        // suggestion strip. Example: height 600 + strip 120 + padding 10 + 10 gives 740.
        int keyboardWidth = ResourceUtils.getDefaultKeyboardWidth(mRes)+ getPaddingLeft() + getPaddingRight();
        int keyboardHeight = ResourceUtils.getDefaultKeyboardHeight(mRes,mContext) + mRes.getDimensionPixelSize(R.dimen.suggestions_strip_height)+ getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(keyboardWidth, keyboardHeight);

    }

    // layout 載入完成後觸發，初始化下方按鍵與貼圖分頁
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Marks setup as in progress until the last line of this method resets the flag.
        stickerInflateFlag = false;

        mAlphabetKey = findViewById(R.id.sticker_keyboard_alphabet);
        if (Settings.CUSTOM_THEME_TEXT_COLOR == null) {
            mAlphabetKey.setImageDrawable(mAlphabetKeyDrawable);
        } else {
            mAlphabetKey.setImageBitmap(mAlphabetKeyCustomBitmap);
        }
        // Each key's tag holds the key code that onClick reads back and sends to the listener.
        mAlphabetKey.setTag(Integer.valueOf(Constants.CODE_SWITCH_ALPHA_SYMBOL));
        mAlphabetKey.setOnClickListener(this);

        mSpaceKey = findViewById(R.id.sticker_keyboard_space);
        mSpaceKey.setTag(Integer.valueOf(Constants.CODE_SPACE));
        mSpaceKey.setOnClickListener(this);

        mDeleteKey = findViewById(R.id.sticker_keyboard_delete);
        mDeleteKey.setTag(Integer.valueOf(Constants.CODE_DELETE));
        if (Settings.CUSTOM_THEME_TEXT_COLOR == null) {
            mDeleteKey.setImageDrawable(mDeleteKeyDrawable);
        } else {
            mDeleteKey.setImageBitmap(mDeleteKeyCustomBitmap);
        }
        mDeleteKey.setOnClickListener(this);

        // Theme backgrounds win over the style ids. The space key uses the theme's emoji space key
        // when one exists, else the regular key.
        if(Settings.ApkTheme!=null){
            mAlphabetKey.setBackgroundDrawable(Settings.ApkTheme.getResourcesFromApk(APKTheme.KeyboardKey_Functional));
            mDeleteKey.setBackgroundDrawable(Settings.ApkTheme.getResourcesFromApk(APKTheme.KeyboardKey_Functional));
            if(Settings.ApkTheme.getEmojiSpaceKey()==null)
                mSpaceKey.setBackgroundDrawable(Settings.ApkTheme.getKeyboardKey());
            else
                mSpaceKey.setBackgroundDrawable(Settings.ApkTheme.getEmojiSpaceKey());
        }else {
            mAlphabetKey.setBackgroundResource(mEmoticonFunctionalKeyBackgroundId);
            mDeleteKey.setBackgroundResource(mEmoticonFunctionalKeyBackgroundId);
            mSpaceKey.setBackgroundResource(mEmoticonKeySpaceId);
        }

        // Must run before the adapter is set, because the adapter's getCount and instantiateItem
        // read the loaded ids and map.
        initViewPagerData();
        mPager = findViewById(R.id.sticker_keyboard_pager);
        mPagerAdapter = new StickerPagerAdapter();
        mPager.setAdapter(mPagerAdapter);
        // ViewPager raises values below 1 to 1, so neighbouring pages are still built.
        mPager.setOffscreenPageLimit(0);

        final TitlePageIndicator mIndicator = findViewById(R.id.sticker_pager_indicator);
        mIndicator.setViewPager(mPager);

        // A custom color paints all four indicator parts the same color.
        if (Settings.CUSTOM_THEME_TEXT_COLOR != null) {
            int color = Integer.parseInt(Settings.CUSTOM_THEME_TEXT_COLOR);
            mIndicator.setTextColor(color);
            mIndicator.setSelectedColor(color);
            mIndicator.setFooterIndicatorColor(color);
            mIndicator.setFooterLineColor(color);
        }else if(Settings.ApkTheme!=null){
            // Each indicator color prefers the theme's sticker-specific value, then the theme's
            // key text color, then the view's default.
            mIndicator.setTextColor(Settings.ApkTheme.getColorStrickAndArt(APKTheme.StickerTextColor, Settings.ApkTheme.getColor(APKTheme.Keyboard_Key_keyTextColor,mTabLabelColor.getDefaultColor())));
            mIndicator.setSelectedColor(Settings.ApkTheme.getColorStrickAndArt(APKTheme.StickerSelectedColor, Settings.ApkTheme.getColor(APKTheme.Keyboard_Key_keyTextColor,mRes.getColor(android.R.color.black))));
            mIndicator.setFooterIndicatorColor(Settings.ApkTheme.getColorStrickAndArt(APKTheme.StickerFooterIndicatorColor, Settings.ApkTheme.getColor(APKTheme.Keyboard_Key_keyTextColor,mRes.getColor(android.R.color.black))));
            mIndicator.setFooterLineColor(Settings.ApkTheme.getColorStrickAndArt(APKTheme.ArtAndStickerFooterLineColor,Settings.ApkTheme.getColor(APKTheme.Keyboard_Key_keyTextColor,mRes.getColor(android.R.color.black))));
        }
        else {
            mIndicator.setTextColor(mTabLabelColor.getDefaultColor());
            mIndicator.setSelectedColor(mTabSelectedColor);
            mIndicator.setFooterIndicatorColor(mRes.getColor(android.R.color.white));
            mIndicator.setFooterLineColor(mRes.getColor(android.R.color.black));
        }
        mIndicator.setCurrentItem(0);

        // action bar
        EmojiLayoutParams emoticonLp = new EmojiLayoutParams(mRes, mContext);
        emoticonLp.setPagerProperties(mPager);

        LinearLayout actionBar = findViewById(R.id.sticker_action_bar);
        emoticonLp.setActionBarProperties(actionBar);

        stickerInflateFlag = true;
    }

    private void initViewPagerData() {
        // Reloads the singleton's data on every inflate, then takes its category ids and map.
        StickerResource.getInstance().initStickerViewData(mRes);
        mCategoryNameIds = StickerResource.getInstance().getCategoryNameIds();
        mStickerCategories = StickerResource.getInstance().getStickerData();
    }

    // 設置監聽器 含參數的事件監聽器
    public void setKeyboardActionListener(final KeyboardActionListener listener) {
        mKeyboardActionListener = listener;
    }

    // 下方action bar按键事件(小写英文|删除|空白)监听，要回传action bar 按下的鍵值
    @Override
    public void onClick(final View v) {
        // Views without an Integer tag are ignored, so only the three wired keys produce input.
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            final int code = ((Integer) tag).intValue();
            registerCode(code);
        }
    }

    private void registerCode(final int code) {
        // Mimics a physical key tap in order: press, code input, release. NOT_A_COORDINATE marks
        // that there is no touch position.
        mKeyboardActionListener.onPressKey(code, 0, true);
        mKeyboardActionListener.onCodeInput(code, Constants.NOT_A_COORDINATE, Constants.NOT_A_COORDINATE);
        mKeyboardActionListener.onReleaseKey(code, false);
    }

    public void setLatinIME(final LatinIME latinIME) {
        mLatinIME = latinIME;
    }

    /**
     * Does nothing before inflation. Re-setting the same adapter makes the pager rebuild its
     * pages, then the indicator jumps to the requested page.
     */
    public void startStickerView(int page) {
        if (mPager == null || mPagerAdapter == null)
            return;

        mPager.setAdapter(mPagerAdapter);
        TitlePageIndicator mIndicator = findViewById(R.id.sticker_pager_indicator);
        mIndicator.setCurrentItem(page);
    }

    /**
     * Detaching the adapter lets the pager destroy its page views while the panel is hidden;
     * startStickerView reattaches it.
     */
    public void stopStickerView() {
        if (stickerInflateFlag && mPagerAdapter != null && mPager!=null) {
            mPager.setAdapter(null);
        }
    }

    /**
     * Binds one category's stickers to a GridView, one image cell per item.
     */
    class StickerGridAdapter extends BaseAdapter {
        private List<StickerResourceItem> mData;
        /**
         * Shared holder, overwritten on every getView call; it keeps no per-position state.
         */
        private ImageView img;

        StickerGridAdapter(List<StickerResourceItem> data) {
            mData = data;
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
            // Recycled cells keep their inflated layout, and only the image and click listener are
            // rebound.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.griditem_sticker, null);
            }
            img = convertView.findViewById(R.id.sticker_grid_item_img);
            StickerResourceItem item = mData.get(position);
            img.setImageResource(item.getImageId());

            // A fresh listener per bind captures this position's item, so a recycled cell never
            // shares the previous sticker.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String packageName = mLatinIME.getEditorInfoPackageName();
                    // A null or empty package does nothing. This app's own package shows a toast
                    // instead of sharing. Any other app gets the sticker through the share
                    // activity.
                    if (packageName != null && !packageName.equals("") && mContext != null) {
                        if (packageName.equals(mContext.getPackageName())) {
                            Toast.makeText(mContext, mContext.getString(R.string.sticker_view_click_toast), Toast.LENGTH_SHORT).show();
                        } else {
                            ShareUtil.startStickerEditorShareActivity(mContext, packageName, item, "StickerKeyboard");
                        }
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Builds one grid page per category, on demand as the pager requests positions.
     */
    class StickerPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.sticker_grid, container, false);
            GridView gridView = view.findViewById(R.id.sticker_gridview);
            // Position maps to a name id, then to a string that is the map key. For example,
            // position 0 uses mCategoryNameIds[0].
            String categoryName = mRes.getString(mCategoryNameIds[position]);

            StickerGridAdapter gridAdapter = new StickerGridAdapter(mStickerCategories.get(categoryName));
            gridView.setAdapter(gridAdapter);

            // A view inflated with attachToRoot false has no parent here, so this only guards
            // against a prior owner.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // The page view itself is returned as the key, which isViewFromObject relies on.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only keys that are Views are removed, matching what instantiateItem returns.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mRes.getString(mCategoryNameIds[position]);
        }

        @Override
        public int getCount() {
            // The page count comes from the map while titles index the id array, so both need the
            // same number of entries to keep positions in range.
            return mStickerCategories.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Identity comparison works because the key object is the page view itself.
            return (view == o);
        }
    }
}
