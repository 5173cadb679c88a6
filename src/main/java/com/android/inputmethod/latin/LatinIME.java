/*
 * Runs the keyboard service. onCreate loads the stored theme and key sound. onCreateInputView
 * inflates the input view, wires every child of the key row and the three panels to this listener,
 * and paints them; onStartInputView rebuilds all of it when Settings.restartIME asks. A key press
 * arrives as onPressKey, then onCodeInput, then onReleaseKey: onPressKey plays the sound of the
 * key group, and onCodeInput either swaps the visible panel or edits the text through the current
 * InputConnection. mShownPanel is the one piece of view state. showPanel sets it, showKeyRow stops
 * that panel and clears it, and onFinishInputView calls showKeyRow so every new input starts on
 * the key row.
 */
package com.android.inputmethod.latin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.InputMethodService;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.Button;

import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latin.suggestions.SuggestionStripView;
import com.android.inputmethod.latin.utils.StringUtils;
import com.talvazo.inputmethod.keyboard.EmoticonPalettesView;
import com.talvazo.inputmethod.keyboard.KeyboardActionListener;
import com.talvazo.inputmethod.keyboard.internal.EmojiArtView;
import com.talvazo.inputmethod.keyboard.internal.StickerView;
import com.talvazo.theme.APKTheme;
import com.jallalix.inputmethod.R;

import java.util.List;

/**
 * The keyboard service. Its input view holds the tool strip above the keyboard area (a stand-in
 * key row) and the emoticon, sticker and emoji-art panels, which replace both while shown. It
 * gets every key and text of them as their KeyboardActionListener and acts on the editor.
 */
public class LatinIME extends InputMethodService implements KeyboardActionListener {

    /** The running service, or null when no keyboard runs. */
    public static LatinIME mLatinIME;

    public SuggestionStripView mSuggestionStripView;

    private boolean mIsHide;
    private SharedPreferences mPrefs;
    private View mKeyboardMain;
    private ViewGroup mKeyRow;
    private EmoticonPalettesView mEmoticonPalettesView;
    private StickerView mStickerView;
    private EmojiArtView mEmojiArtView;
    /** The panel shown in place of the strip and key row, or null. */
    private View mShownPanel;

    @Override
    public void onCreate() {
        super.onCreate();
        mLatinIME = this;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // loadTheme fills the static theme state that applyTheme reads later. init must come
        // before loadKeySoundPack, because getSoundNames reads the manager's context.
        Settings.loadTheme(this);
        AudioAndHapticFeedbackManager.init(this);
        loadKeySoundPack();
    }

    @Override
    public void onDestroy() {
        // Clears the handle only if it still points here, so a newer service that has already set
        // it keeps it.
        if (mLatinIME == this) {
            mLatinIME = null;
        }
        super.onDestroy();
    }

    private void loadKeySoundPack() {
        final String[] names = AudioAndHapticFeedbackManager.getInstance().getSoundNames();
        // With no stored choice, the second name is used, which is the first entry after the one
        // that turns sound off. The array therefore needs at least two entries.
        AudioAndHapticFeedbackManager.getInstance().setKeySoundPack(
                Settings.readKeySoundSettingName(mPrefs, names[1]));
    }

    @Override
    public View onCreateInputView() {
        // Cleared here so that the rebuild in onStartInputView happens once per settings change; a
        // later change sets the flag again.
        Settings.restartIME = false;
        final View inputView = LayoutInflater.from(this).inflate(R.layout.input_view, null);
        mKeyboardMain = inputView.findViewById(R.id.keyboard_main);
        mSuggestionStripView = inputView.findViewById(R.id.suggestion_strip_view);
        mSuggestionStripView.setLatinIME(this);
        mKeyRow = inputView.findViewById(R.id.key_row);
        // The stand-in key row (layout key_row): each key sends the code of its tag.
        for (int i = 0; i < mKeyRow.getChildCount(); i++) {
            mKeyRow.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag must be a decimal string, or parseInt throws. The same code goes
                    // through press, input and release in the order a real key reports them, so
                    // the sound plays before the text changes.
                    final int code = Integer.parseInt((String) v.getTag());
                    onPressKey(code, 0, true);
                    onCodeInput(code, Constants.NOT_A_COORDINATE, Constants.NOT_A_COORDINATE);
                    onReleaseKey(code, false);
                }
            });
        }
        mEmoticonPalettesView = inputView.findViewById(R.id.emoticon_palettes_view);
        mEmoticonPalettesView.setKeyboardActionListener(this);
        mEmoticonPalettesView.setHardwareAcceleratedDrawingEnabled(false);
        mStickerView = inputView.findViewById(R.id.sticker_view);
        mStickerView.setKeyboardActionListener(this);
        mStickerView.setLatinIME(this);
        mEmojiArtView = inputView.findViewById(R.id.emoji_art_view);
        mEmojiArtView.setKeyboardActionListener(this);
        mEmojiArtView.setLatinIME(this);
        // The new view starts with no panel shown, since a reference to a panel of the old view
        // would no longer match any of the new panels.
        mShownPanel = null;
        // Painted last, once every view it touches has been found.
        applyTheme();
        return inputView;
    }

    /**
     * Shows the user's choices: a package theme, else the wallpaper (its top part behind the
     * strip, its bottom part behind the keys), else the built-in theme (black, or white with light
     * keys for theme 1; the panels stay on black); then the text colour and font of the keys.
     */
    private void applyTheme() {
        // These are the defaults for the built-in black theme. Only the first matching theme
        // source below takes effect, and it may override them.
        int textColor = getResources().getColor(android.R.color.white);
        int keyBackground = R.drawable.key_background;
        if (Settings.ApkTheme != null) {
            Settings.ApkTheme.setKeyboardBackground(mKeyRow, APKTheme.Background);
            Settings.ApkTheme.setKeyboardBackground(mSuggestionStripView, APKTheme.SuggestionStripView_background);
            textColor = Settings.ApkTheme.getColor(APKTheme.Keyboard_Key_keyTextColor, textColor);
        } else if (Settings.WallpaperPath_Down != null) {
            mKeyRow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                    BitmapFactory.decodeFile(Settings.WallpaperPath_Down)));
            mSuggestionStripView.setBackgroundDrawable(new BitmapDrawable(getResources(),
                    BitmapFactory.decodeFile(Settings.WallpaperPath_Top)));
        } else if (Settings.readThemeSettingID(mPrefs, 0) == 1) {
            mKeyboardMain.setBackgroundResource(R.color.keyboard_background_white);
            textColor = getResources().getColor(android.R.color.black);
            keyBackground = R.drawable.key_background_white;
        }
        mSuggestionStripView.applyTheme();
        // Overrides every theme's colour. The value is a decimal int, so opaque black is stored as
        // -16777216 (0xFF000000).
        if (Settings.CUSTOM_THEME_TEXT_COLOR != null) {
            textColor = Integer.parseInt(Settings.CUSTOM_THEME_TEXT_COLOR);
        }
        // The user's font wins over the package theme's font; with neither, the keys keep their
        // layout font.
        final Typeface font = Settings.FontType != null ? Settings.FontType : Settings.ThemeFontType;
        for (int i = 0; i < mKeyRow.getChildCount(); i++) {
            // Every child of the key row must be a Button, or this cast throws.
            final Button key = (Button) mKeyRow.getChildAt(i);
            if (Settings.ApkTheme != null) {
                key.setBackgroundDrawable(Settings.ApkTheme.getKeyboardKey());
            } else {
                key.setBackgroundResource(keyBackground);
            }
            key.setTextColor(textColor);
            if (font != null) {
                key.setTypeface(font);
            }
        }
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // A theme, font, sound or wallpaper change shows from the next start of input on.
        if (Settings.restartIME) {
            // Theme state and the sound pack are reloaded before the view is rebuilt, because
            // applyTheme reads the reloaded state.
            Settings.loadTheme(this);
            loadKeySoundPack();
            setInputView(onCreateInputView());
        }
        // A new input undoes the hide done by the strip's hide button.
        mIsHide = false;
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        // Closes any open panel before the view goes away, so the panel stops its work and the
        // next input opens on the key row.
        showKeyRow();
        super.onFinishInputView(finishingInput);
    }

    /**
     * The current subtype's locale, such as "en_US".
     */
    public String getLocale() {
        final InputMethodSubtype subtype = ((InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE)).getCurrentInputMethodSubtype();
        // Without a current subtype, the system locale is used, in the same underscore form.
        return subtype != null ? subtype.getLocale() : getResources().getConfiguration().locale.toString();
    }

    public String getEditorInfoPackageName() {
        final EditorInfo info = getCurrentInputEditorInfo();
        // Null when no editor is bound.
        return info == null ? null : info.packageName;
    }

    public int getDisplayOrientation() {
        return getResources().getConfiguration().orientation;
    }

    /** True once the strip's hide button hid the keyboard, until input starts again. */
    public boolean getIsHide() {
        return mIsHide;
    }

    public void setIsHide(boolean isHide) {
        mIsHide = isHide;
    }

    /**
     * The mic key shows only when an enabled input method offers voice input.
     */
    public boolean isVoiceKeyEnabled() {
        return getVoiceInputMethod() != null;
    }

    private InputMethodInfo getVoiceInputMethod() {
        final List<InputMethodInfo> imes = ((InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList();
        // Returns the first enabled method, in list order, that has any subtype of mode voice; the
        // search stops at that method.
        for (InputMethodInfo ime : imes) {
            for (int i = 0; i < ime.getSubtypeCount(); i++) {
                if ("voice".equals(ime.getSubtypeAt(i).getMode())) {
                    return ime;
                }
            }
        }
        return null;
    }

    /**
     * The mic key: switches to the enabled voice input method.
     */
    public void switchToVoiceInput() {
        final InputMethodInfo voice = getVoiceInputMethod();
        if (voice != null) {
            // Does nothing when no enabled method offers voice input.
            switchInputMethod(voice.getId());
        }
    }

    @Override
    public void onPressKey(int primaryCode, int repeatCount, boolean isSinglePointer) {
        // The sound setting is read on every press, so turning it off takes effect at once.
        if (!Settings.readKeypressSoundEnabled(mPrefs, getResources())) {
            return;
        }
        final int soundKey;
        // Maps the key code to the sound pane key id that prePlayAudioFeedback expects; every
        // other code plays the other-keys sound.
        switch (primaryCode) {
            case Constants.CODE_DELETE:
                soundKey = R.id.sound_delete_key;
                break;
            case Constants.CODE_ENTER:
                soundKey = R.id.sound_enter_key;
                break;
            case Constants.CODE_SPACE:
                soundKey = R.id.sound_space_key;
                break;
            default:
                soundKey = R.id.sound_other_key;
        }
        AudioAndHapticFeedbackManager.getInstance().prePlayAudioFeedback(soundKey);
    }

    @Override
    public void onReleaseKey(int primaryCode, boolean withSliding) {
    }

    @Override
    public void onCodeInput(int primaryCode, int x, int y) {
        final InputConnection ic = getCurrentInputConnection();
        switch (primaryCode) {
            // Panel codes are handled before the connection check, so a panel opens even when no
            // editor connection exists.
            case Constants.CODE_EMOTICON:
                showPanel(mEmoticonPalettesView);
                mEmoticonPalettesView.startEmoticonPalettes();
                return;
            case Constants.CODE_EMOT_STICKER:
                showPanel(mStickerView);
                mStickerView.startStickerView(0);
                return;
            case Constants.CODE_EMOT_ART:
                showPanel(mEmojiArtView);
                mEmojiArtView.startEmojiArtView();
                return;
            case Constants.CODE_SWITCH_ALPHA_SYMBOL:
                showKeyRow();
                return;
        }
        if (ic == null) {
            return;
        }
        // Delete with a selection replaces the selection with nothing; without one, it removes one
        // char before the cursor. getSelectedText can give null, and null counts as no selection.
        if (primaryCode == Constants.CODE_DELETE) {
            final CharSequence selected = ic.getSelectedText(0);
            if (selected != null && selected.length() > 0) {
                ic.commitText("", 1);
            } else {
                ic.deleteSurroundingText(1, 0);
            }
        } else if (primaryCode == Constants.CODE_ENTER && getEditorAction() != EditorInfo.IME_ACTION_NONE) {
            ic.performEditorAction(getEditorAction());
        } else if (primaryCode > 0) {
            ic.commitText(StringUtils.newSingleCodePointString(primaryCode), 1);
        }
    }

    /**
     * The editor's action (search, go, send...) that enter performs, or IME_ACTION_NONE when
     * enter types a new line.
     */
    private int getEditorAction() {
        final EditorInfo info = getCurrentInputEditorInfo();
        // A flag asking for no enter action makes enter type a new line, even if an action is set.
        if (info == null || (info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            return EditorInfo.IME_ACTION_NONE;
        }
        // Example: imeOptions of IME_ACTION_SEARCH (3) plus IME_FLAG_NO_EXTRACT_UI masks to 3.
        // Options with no action bits mask to IME_ACTION_UNSPECIFIED (0), which is treated as
        // none.
        final int action = info.imeOptions & EditorInfo.IME_MASK_ACTION;
        return action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_NONE : action;
    }

    @Override
    public void onTextInput(String text) {
        final InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.commitText(text, 1);
        }
    }

    private void showPanel(View panel) {
        // Stops and hides any panel already shown, so moving from one panel straight to another
        // leaves only one running.
        showKeyRow();
        mKeyboardMain.setVisibility(View.GONE);
        panel.setVisibility(View.VISIBLE);
        mShownPanel = panel;
    }

    /** Hides the shown panel, if any, and shows the strip and key row again. */
    private void showKeyRow() {
        // The emoticon panel's category popup is dismissed before the panel stops.
        if (mShownPanel == mEmoticonPalettesView) {
            mEmoticonPalettesView.dismissCategoryPopupWindow();
            mEmoticonPalettesView.stopEmoticonPalettes();
        } else if (mShownPanel == mStickerView) {
            mStickerView.stopStickerView();
        } else if (mShownPanel == mEmojiArtView) {
            mEmojiArtView.stopEmojiArtView();
        }
        // Nothing changes when no panel is shown, so calling this twice does no harm.
        if (mShownPanel != null) {
            mShownPanel.setVisibility(View.GONE);
            mKeyboardMain.setVisibility(View.VISIBLE);
            mShownPanel = null;
        }
    }
}
