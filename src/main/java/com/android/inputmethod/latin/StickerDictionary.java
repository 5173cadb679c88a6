/*
 * Maps a typed word to a sticker by matching it against six fixed keyword lists, where each list's
 * position in ALL_KEY stands for a sticker category. One lazily created instance holds the shared
 * StickerResource, which is initialised with the Resources passed on first creation; later
 * getInstance calls ignore their argument. getSticker turns the matched position into a category
 * name through a string resource id, fetches that category's item list and returns one item picked
 * at random. getStickerCategories does the same match statically but returns only the position.
 */
package com.android.inputmethod.latin;

import android.content.res.Resources;

import com.talvazo.inputmethod.keyboard.internal.StickerResource;
import com.talvazo.inputmethod.keyboard.internal.StickerResourceItem;

import java.util.List;
import java.util.Random;

public class StickerDictionary {
    private static StickerDictionary mStickerDictionary;
    StickerResource mStickerResource;
    /**
     * Keywords in each list must stay in ascending order of first letter, because the search
     * abandons a list as soon as a key's first letter is greater than the word's.
     */
    private final static String[] HAPPY_KEY = {
            "amused",
            "chuffed",
            "enjoyable",
            "glad",
            "gay",
            "happy",
            "joy",
            "joyful",
            "jolly",
            "merry",
            "pleasant",
            "pleased",
            "pleasure",

    };

    private final static String[] HELLO_KEY = {
            "Sup",
            "alo",
            "greetings",
            "hello",
            "hi",
            "howdy",
            "hey",
    };

    private final static String[] GOOD_KEY = {
            "awesome",
            "amazing",
            "excellent",
            "fabulous",
            "fine",
            "fantastic",
            "good",
            "great",
            "gr8",
            "gorgeous",
            "magnificent",
            "nice",
            "perfect",
            "stunning",
            "sensational",
            "superb",
            "super",
            "terrific",
            "tremendous",
            "wonderful",

    };

    private final static String[] ANGRY_KEY = {
            "angry",
            "annoyed",
            "furious",
            "hysteric",
            "irritated",
            "mad",
            "outraged",
    };

    private final static String[] SAD_KEY = {
            "bitter",
            "depressed",
            "grieve",
            "gloomy",
            "sad",
            "sorrow",
            "unhappy",
            "upset",
    };

    private final static String[] SEE_YOU_KEY = {
            "bye",
            "farewell",
            "goodbye",
            "later",
    };
    /** 0: Vui vẻ */
    /** 1: Chào hỏi */
    /** 2: Tốt */
    /** 3: Giận dữ */
    /** 4: Buồn */
    /** 5: Tạm biệt */
    private final static String[][] ALL_KEY = {
            HAPPY_KEY,
            HELLO_KEY,
            GOOD_KEY,
            ANGRY_KEY,
            SAD_KEY,
            SEE_YOU_KEY,
    };

    /**
     * Words shorter or longer than these bounds are rejected before any search; eleven is the
     * length of the longest keywords, such as "magnificent".
     */
    static final int MIN_KEY_LENGTH = 2;
    static final int MAX_KEY_LENGTH = 11;

    Resources resources;

    private StickerDictionary(Resources res) {
        mStickerResource = StickerResource.getInstance();
        mStickerResource.initStickerViewData(res);
        resources = res;
    }

    public static StickerDictionary getInstance(Resources res) {
        if (mStickerDictionary == null) {
            mStickerDictionary = new StickerDictionary(res);
        }
        return mStickerDictionary;
    }

    /**
     * Returns the position of the first list holding an exact, case-sensitive match, or -1. For
     * "mad", the GOOD_KEY scan reaches "nice", whose 'n' is greater than 'm', and stops. ANGRY_KEY
     * then finds "mad", so the result is 3.
     */
    public static final int getStickerCategories(String word) {
        if (word == null || word.length() > MAX_KEY_LENGTH || word.length() < MIN_KEY_LENGTH) {
            return -1;
        }
        // Only element 0 of this array is ever compared.
        char[] firstLetterOfWord = word.toCharArray();
        char[] firstLetterOfkey;
        for (int i = 0; i < ALL_KEY.length; i++) {
            for (int m = 0; m < ALL_KEY[i].length; m++) {
                firstLetterOfkey = ALL_KEY[i][m].substring(0, 1).toCharArray();
                if (firstLetterOfkey[0] > firstLetterOfWord[0]) {
                    break;
                }
                if (ALL_KEY[i][m].equals(word)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public StickerResourceItem getSticker(String word) {
        if (word == null || word.length() > MAX_KEY_LENGTH || word.length() < MIN_KEY_LENGTH) {
            return null;
        }
        // This id array is read by list position, so its order must follow ALL_KEY exactly, or a
        // word resolves to the wrong category.
        int[] mCategoryNameId = mStickerResource.getCategoryNameIds();
        char[] firstLetterOfWord = word.toCharArray();
        char[] firstLetterOfkey;
        for (int i = 0; i < ALL_KEY.length; i++) {
            for (int m = 0; m < ALL_KEY[i].length; m++) {
                firstLetterOfkey = ALL_KEY[i][m].substring(0, 1).toCharArray();
                if (firstLetterOfkey[0] > firstLetterOfWord[0]) {
                    break;
                }
                if (ALL_KEY[i][m].equals(word)) {
                    String categoryName = resources.getString(mCategoryNameId[i]);
                    List<StickerResourceItem> list = mStickerResource.getStickerData().get(
                            categoryName);
                    // The keyword itself is not used to pick the item; any sticker in the matched
                    // category can be returned.
                    return getWordResRandom(list);
                }
            }
        }
        return null;
    }

    /**
     * Looks up the image id of the item whose name equals word, returning 0 when the list is null
     * or nothing matches.
     */
    private int getWordRes(List<StickerResourceItem> list, String word) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getName().equals(word))
                    return list.get(i).getImageId();
            }
            return 0;
        } else
            return 0;

    }
    private StickerResourceItem getWordResRandom(List<StickerResourceItem> list) {
        if (list == null)
            return null;
        else {
            // Random.nextInt requires a positive bound, so an empty category list throws
            // IllegalArgumentException here rather than returning null.
            Random rand = new Random();
            int num = rand.nextInt(list.size());
            return list.get(num);
        }
    }
}
