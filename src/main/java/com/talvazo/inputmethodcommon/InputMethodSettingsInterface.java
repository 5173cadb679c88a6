package com.talvazo.inputmethodcommon;

import android.graphics.drawable.Drawable;

/**
 * A public interface for IMEs to set categories titles and subtype icons.
 */
public interface InputMethodSettingsInterface {

    /**
     * @param resId The string resource id used to hold the title of the category of the input
     *            method settings
     */
    void setInputMethodSettingsCategoryTitle(int resId);

    /**
     * @param characterSequence The custom title of the category of the input
     *            method settings
     */
    void setInputMethodSettingsCategoryTitle(CharSequence characterSequence);

    /**
     * Set a related drawable resource of {@link InputMethod} subtype. The icon
     * will be displayed to the left of the locale and keyboard layout titles in
     * the input method subtype configuration page.
     *
     * @param drawableResId A related drawable resource of {@link InputMethod}
     *            subtype
     */
    void setSubtypeEnablerIcon(int drawableResId);

    /**
     * Set a related drawable resource of {@link InputMethod} subtype. The icon
     * will be displayed to the left of the locale and keyboard layout titles in
     * the input method subtype configuration page.
     *
     * @param drawable A related drawable of {@link InputMethod} subtype
     */
    void setSubtypeEnablerIcon(Drawable drawable);

    /**
     * Set a title for the input method subtype configuration page.
     *
     * @param resId The string resource id used to hold the title of the input method subtype
     *            configuration page
     */
    void setSubtypeEnablerTitle(int resId);

    /**
     * Set a title for the input method subtype configuration page.
     *
     * @param titleCharSequence The custom title of the input method subtype
     *            configuration page
     */
    void setSubtypeEnablerTitle(CharSequence titleCharSequence);
}
