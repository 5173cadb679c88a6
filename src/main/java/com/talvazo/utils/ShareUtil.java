package com.talvazo.utils;

import android.content.Context;
import android.content.Intent;

import com.android.inputmethod.sticker.StickerImageCustomActivity;
import com.talvazo.inputmethod.event.AnalyseEvent;
import com.talvazo.inputmethod.keyboard.internal.StickerResourceItem;

/**
 * Keys for the extras passed to StickerImageCustomActivity.
 */
public class ShareUtil {
    public static String KEY_STICKER_INTENT_IMNAME = "im_name";
    public static String KEY_STICKER_INTENT_ICON = "icon_name";
    public static String KEY_STICKER_INTENT_HORPADDING = "tag_horpadding";
    public static String KEY_STICKER_INTENT_VERPADDING = "tag_verpadding";
    public static String KEY_STICKER_INTENT_TAG = "tag_tip";
    public static String KEY_STICKER_INTENT_COLOR = "tag_color";
    public static String KEY_STICKER_INTENT_FROM = "from";

    /**
     * Copies the sticker's name, paddings, tip and color into extras and opens the editor.
     * stickerFrom also prefixes the analytics event, so "panel" logs "panelStickerClick".
     */
    public static void startStickerEditorShareActivity(Context context,
                                                       String imPckName, StickerResourceItem stickerResourceItem,
                                                       String stickerFrom) {
        Intent intent = new Intent();
        intent.setClass(context, StickerImageCustomActivity.class);
        String iconName = stickerResourceItem.getName();
        int verPadding = stickerResourceItem.getVerticalPadding();
        int horPadding = stickerResourceItem.getHorizonPadding();
        String tip = stickerResourceItem.getTip();
        int color = stickerResourceItem.getColor();
        intent.putExtra(KEY_STICKER_INTENT_IMNAME, imPckName);
        intent.putExtra(KEY_STICKER_INTENT_ICON, iconName);
        intent.putExtra(KEY_STICKER_INTENT_HORPADDING, horPadding);
        intent.putExtra(KEY_STICKER_INTENT_VERPADDING, verPadding);
        intent.putExtra(KEY_STICKER_INTENT_TAG, tip);
        intent.putExtra(KEY_STICKER_INTENT_COLOR, color);
        intent.putExtra(KEY_STICKER_INTENT_FROM,stickerFrom);
        // NEW_TASK allows starting from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        AnalyseEvent.LogEvent(context,"Keyboard","Sticker",stickerFrom+"StickerClick");
    }
}
