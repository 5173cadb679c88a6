/*
 * Builds, on each call to initStickerViewData, a map from localized category name to that
 * category's list of sticker items. The items come from parallel per-category arrays of names,
 * drawable ids, paddings, tip texts and tip colours. One shared instance is created when the class
 * loads and is reached through getInstance. The six STICKER_* tables and mCategoryNameIds line up
 * by index, and within a category the arrays line up by sticker position, so entry j of every
 * array describes one sticker. Until initStickerViewData runs, getStickerData returns an empty
 * map.
 */
package com.talvazo.inputmethod.keyboard.internal;

import android.content.res.Resources;
import android.graphics.Color;

import com.jallalix.inputmethod.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StickerResource {
    private static StickerResource sInstance = new StickerResource();

    /**
     * Position i here selects row i of every STICKER_* table, so reordering or adding a category
     * means changing both in step. The build loop's length comes from this array, so a table with
     * fewer rows throws ArrayIndexOutOfBoundsException.
     */
    private int[] mCategoryNameIds = {
            R.string.sticker_category_happy,
            R.string.sticker_category_hello,
            R.string.sticker_category_good,
            R.string.sticker_category_angry,
            R.string.sticker_category_sad,
            R.string.sticker_category_see_you

    };

    /**
     * Every array of one category must be at least as long as its NAMES array, because the build
     * loop reads index j from each while j runs to the NAMES length; HAPPY, for example, has seven
     * entries in each.
     */
    public final int [] HAPPY_HORPADDING = {10,45,33,37,37,16,13};
    public final int [] HAPPY_VERPADDING = {16,12,13,57,21,41,10};
    public final String [] HAPPY_TAGS = {"Wanna play?","You like me?","You are funny!","Good!","Let's have fun!","So happy!","I like you!"};
    /**
     * Each colour string goes through Color.parseColor, which throws IllegalArgumentException for
     * text it can't parse, and that aborts the whole build.
     */
    public final String [] HAPPY_COLORS = {"#8b6550","#ffffff","#ffffff","#ffb244","#ffb244","#b0bf05","#8b6550"};
    public final String [] HAPPY_NAMES = {"sticker_happy_1", "sticker_happy_2", "sticker_happy_3",
            "sticker_happy_4", "sticker_happy_5", "sticker_happy_6",
            "sticker_happy_7"};
    public final int [] HAPPY_IMAGES = {R.drawable.sticker_happy_1, R.drawable.sticker_happy_2, R.drawable.sticker_happy_3,
            R.drawable.sticker_happy_4, R.drawable.sticker_happy_5, R.drawable.sticker_happy_6,
            R.drawable.sticker_happy_7};

    public final int [] HELLO_HORPADDING = {10,8,8,8,8,11,8};
    public final int [] HELLO_VERPADDING = {10,8,8,8,8,20,8};
    /**
     * Empty tip strings are stored as they are, so these items get an empty tip, not null.
     */
    public final String [] HELLO_TAGS = {"","","","","","",""};
    public final String [] HELLO_COLORS = {"#3f3e3d","#f2f2f2","#f2f2f2","#f2f2f2","#3f3e3d","#3f3e3d","#f2f2f2"};
    public final String [] HELLO_NAMES = {"sticker_hello_1","sticker_hello_2","sticker_hello_3",
            "sticker_hello_4","sticker_hello_5","sticker_hello_6","sticker_hello_7"};
    public final int [] HELLO_IMAGES = {R.drawable.sticker_hello_1, R.drawable.sticker_hello_2, R.drawable.sticker_hello_3,
            R.drawable.sticker_hello_4, R.drawable.sticker_hello_5, R.drawable.sticker_hello_6,
            R.drawable.sticker_hello_7};

    public final int [] GOOD_HORPADDING = {15,10,10,10,80};
    public final int [] GOOD_VERPADDING = {71,8,8,8,20};
    public final String [] GOOD_TAGS = {"You are the best!","","","","Perfect!"};
    public final String [] GOOD_COLORS = {"#792f17","#3f3e3d","#3f3e3d","#3f3e3d","#d8a534"};
    public final String [] GOOD_NAMES = {"sticker_good_1","sticker_good_2","sticker_good_3",
            "sticker_good_4","sticker_good_5"};
    public final int [] GOOD_IMAGES = {R.drawable.sticker_good_1, R.drawable.sticker_good_2, R.drawable.sticker_good_3,
            R.drawable.sticker_good_4, R.drawable.sticker_good_5};

    public final int [] ANGRY_HORPADDING = {10,16,10,12,20,60};
    public final int [] ANGRY_VERPADDING = {16,12,12,17,110,10};
    public final String [] ANGRY_TAGS = {"I M ANGRY!","GO AWAY!","IM TIRED!","I DON T LIKE YOU!","I HATE YOU!","I M STARVING!"};
    public final String [] ANGRY_COLORS = {"#540f1d","#ffffff","#dfebf4","#ffffff","#ffffff","#000000"};
    public final String [] ANGRY_NAMES = {"sticker_angry_1","sticker_angry_2","sticker_angry_3",
            "sticker_angry_4","sticker_angry_5","sticker_angry_6"};
    public final int [] ANGRY_IMAGES = {R.drawable.sticker_angry_1, R.drawable.sticker_angry_2, R.drawable.sticker_angry_3,
            R.drawable.sticker_angry_4, R.drawable.sticker_angry_5, R.drawable.sticker_angry_6};

    public final int [] SAD_HORPADDING = {40,10,100,8,30,23};
    public final int [] SAD_VERPADDING = {13,10,120,10,10,120};
    public final String [] SAD_TAGS = {"I need money","Why me?","Alone","Damn wind","Not feeling good","Keep me away!"};
    public final String [] SAD_COLORS = {"#fe2248","#68533b","#ffffff","#f8cdca","#ac0d03","#16203b"};
    public final String [] SAD_NAMES = {"sticker_sad_1","sticker_sad_2","sticker_sad_3",
            "sticker_sad_4","sticker_sad_5","sticker_sad_6"};
    public final int [] SAD_IMAGES = {R.drawable.sticker_sad_1, R.drawable.sticker_sad_2, R.drawable.sticker_sad_3,
            R.drawable.sticker_sad_4, R.drawable.sticker_sad_5, R.drawable.sticker_sad_6};


    public final int [] SEE_YOU_HORPADDING = {110,8,10,24,10,10};
    public final int [] SEE_YOU_VERPADDING = {28,30,23,120,45,10};
    public final String [] SEE_YOU_TAGS = {"Bye bye!","Later!","See you!","See you soon!","I don't wanna go!","Promise,i will be back!"};
    public final String [] SEE_YOU_COLORS = {"#002350","#cf9a4f","#725320","#ffffff","#e28c38","#e28c38"};
    public final String [] SEE_YOU_NAMES = {"sticker_see_you_1","sticker_see_you_2","sticker_see_you_3",
            "sticker_see_you_4","sticker_see_you_5","sticker_see_you_6"};
    public final int [] SEE_YOU_IMAGES = {R.drawable.sticker_see_you_1, R.drawable.sticker_see_you_2, R.drawable.sticker_see_you_3,
            R.drawable.sticker_see_you_4, R.drawable.sticker_see_you_5, R.drawable.sticker_see_you_6};

    /**
     * Instance fields initialize in textual order, so these tables must stay below the
     * per-category arrays they list; moved above them, they would hold null rows.
     */
    private String [][] STICKER_NAMES = {HAPPY_NAMES,HELLO_NAMES,GOOD_NAMES,ANGRY_NAMES,SAD_NAMES,SEE_YOU_NAMES};
    private int[][] STICKER_IMAGES = {HAPPY_IMAGES, HELLO_IMAGES, GOOD_IMAGES, ANGRY_IMAGES, SAD_IMAGES, SEE_YOU_IMAGES};
    private int[][] STICKER_HORPADDING = {HAPPY_HORPADDING,HELLO_HORPADDING,GOOD_HORPADDING,ANGRY_HORPADDING,SAD_HORPADDING,SEE_YOU_HORPADDING};
    private int[][] STICKER_VERPADDING = {HAPPY_VERPADDING,HELLO_VERPADDING,GOOD_VERPADDING,ANGRY_VERPADDING,SAD_VERPADDING,SEE_YOU_VERPADDING};
    private String[][] STICKER_TAG = {HAPPY_TAGS,HELLO_TAGS,GOOD_TAGS,ANGRY_TAGS,SAD_TAGS,SEE_YOU_TAGS};
    private String[][] STICKER_COLORS = {HAPPY_COLORS,HELLO_COLORS,GOOD_COLORS,ANGRY_COLORS,SAD_COLORS,SEE_YOU_COLORS};

    /**
     * Owned and refilled in place by initStickerViewData. HashMap keeps no insertion order, so
     * category order is held by mCategoryNameIds and by each item's category number, not by this
     * map.
     */
    private HashMap<String,List<StickerResourceItem>> mStickerCategories =
            new HashMap<String, List<StickerResourceItem>>();

    private StickerResource() {
    }

    public static StickerResource getInstance() {
        return sInstance;
    }

    /**
     * Keys are the localized category names, so two names that resolve to the same text leave only
     * the later list. Calling again rebuilds the map, so keys of an earlier locale don't remain.
     */
    public void initStickerViewData(Resources res) {
        // Clearing instead of replacing keeps the same map object, so a reference obtained earlier
        // from getStickerData sees the rebuilt contents.
        mStickerCategories.clear();
        for (int i = 0 ; i < mCategoryNameIds.length; i++) {
            String stickerCategoryName = res.getString(mCategoryNameIds[i]);
            String[] stickerNames = STICKER_NAMES[i];
            int[] stickerImages = STICKER_IMAGES[i];
            int[] stickerHorPadding = STICKER_HORPADDING[i];
            int[] stickerVerPadding = STICKER_VERPADDING[i];
            String[] stickerTag = STICKER_TAG[i];
            String[] stickerColor = STICKER_COLORS[i];

            List<StickerResourceItem> stickerData = new ArrayList<StickerResourceItem>();
            // Traced for i = 2 and j = 0: name sticker_good_1, image R.drawable.sticker_good_1,
            // horizontal padding 15, vertical padding 71, tip "You are the best!", colour parsed
            // from #792f17, category number 2.
            for (int j = 0; j < stickerNames.length ; j ++) {
                StickerResourceItem item = new StickerResourceItem();
                item.setName(stickerNames[j]);
                item.setImageId(stickerImages[j]);
                item.setHorizonPadding(stickerHorPadding[j]);
                item.setVerticalPadding(stickerVerPadding[j]);
                item.setTip(stickerTag[j]);
                item.setTipColor(Color.parseColor(stickerColor[j]));
                // The category number is the table index i, not the localized name, so it stays
                // fixed across locales.
                item.setCategoryNum(i);
                stickerData.add(item);
            }
            // Each call creates fresh item lists, so items taken from an earlier build are not
            // updated.
            mStickerCategories.put(stickerCategoryName, stickerData);
        }
    }

    public int[] getCategoryNameIds() {
        // Returns the field itself, so changes a caller makes to it alter the order and set of
        // categories that later builds use.
        return mCategoryNameIds;
    }

    public HashMap<String, List<StickerResourceItem>> getStickerData() {
        // Returns the live map, not a copy; its contents change on the next initStickerViewData
        // call.
        return mStickerCategories;
    }
}
