/*
 * Mutable pair of an icon resource id and the text to type; until the setters run they hold 0 and
 * null, so readers must allow for an unset item.
 */
package com.talvazo.inputmethod.keyboard.internal;

/**
 * Data holder for one emoji art: its preview icon and the text it types.
 */
public class EmojiArtResourceItem {
    private int mIconId;
    private String mAttachedEmojiString;

    public int getIconId() {
        return mIconId;
    }

    public void setIconId(int iconId) {
        this.mIconId = iconId;
    }

    public String getAttachedEmojiString() {
        return mAttachedEmojiString;
    }

    public void setAttachedEmojiString(String attachedEmojiString) {
        this.mAttachedEmojiString = attachedEmojiString;
    }
}
