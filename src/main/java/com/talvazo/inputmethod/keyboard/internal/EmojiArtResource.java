/*
 * Holds a fixed set of multi-line emoji art strings in three groups, pairs each string by position
 * with a drawable id, and builds per-category item lists keyed by localized category names. A
 * single shared instance is created when the class loads and is reached through getInstance.
 * Callers must run initEmojiArtViewData with a Resources object before getEmojiArtData returns
 * anything; until then the map is empty, and each later call rebuilds it for the given resources.
 * The three parallel tables (category name ids, string groups, icon groups) share one category
 * index, and within a group each string and its icon share one item index.
 */
package com.talvazo.inputmethod.keyboard.internal;

import android.content.res.Resources;

import com.jallalix.inputmethod.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The constructor is private and the only instance is sInstance, so every caller shares all of the
 * state below.
 */
public class EmojiArtResource {
    /**
     * Rows are joined with "\n". This entry, LOVE1_1, FACES1_3 and OTHERS1_7 also end with a
     * trailing newline, so their text ends on an empty line, unlike most entries. It is public
     * while most of the others are private, but init reaches it the same way, through LOVES.
     */
    public static final String LOVE1_0 =
            "\u26F3\u26F3\u26F3\u26F3\u26F3\u26F3\u26F3\n" +
                    "\u26F3\uD83C\uDF39\uD83C\uDF39\u26F3\uD83C\uDF39\uD83C\uDF39\u26F3\n" +
                    "\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\n" +
                    "\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\n" +
                    "\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\n" +
                    "\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\n" +
                    "\u26F3\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\u26F3\n" +
                    "\u26F3\u26F3\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\u26F3\u26F3\n" +
                    "\u26F3\u26F3\u26F3\uD83C\uDF39\u26F3\u26F3\u26F3\n" +
                    "\u26F3\u26F3\u26F3\u26F3\u26F3\u26F3\u26F3\n";

    public static final String LOVE1_1 =
            "\u2601\u2601\u2601\u2601\u2601\u2601\u2601\n" +
                    "\u2601\uD83C\uDF80\uD83C\uDF80\u2601\uD83C\uDF80\uD83C\uDF80\u2601\n" +
                    "\uD83C\uDF80\uD83C\uDF80\uD83C\uDF80\uD83C\uDF80\uD83C\uDF80\uD83C\uDF80\uD83C\uDF80\n" +
                    "\uD83C\uDF80\uD83C\uDF80\uD83C\uDF80\uD83C\uDF80\uD83C\uDF80\uD83C\uDF80\uD83C\uDF80\n" +
                    "\uD83C\uDF80\uD83C\uDF80\uD83C\uDF80\uD83C\uDF80\uD83C\uDF80\uD83C\uDF80\uD83C\uDF80\n" +
                    "\u2601\uD83C\uDF80\uD83C\uDF80\uD83C\uDF80\uD83C\uDF80\uD83C\uDF80\u2601\n" +
                    "\u2601\u2601\uD83C\uDF80\uD83C\uDF80\uD83C\uDF80\u2601\u2601\n" +
                    "\u2601\u2601\u2601\uD83C\uDF80\u2601\u2601\u2601\n" +
                    "\u2601\u2601\u2601\u2601\u2601\u2601\u2601\n";

    /**
     * There is no trailing "\n", so the string ends on the last symbol of its final row.
     */
    private static final String LOVE1_2 =
            "\uD83C\uDF78\uD83D\uDC97\uD83D\uDC97\uD83C\uDF78\uD83D\uDC97\uD83D\uDC97\uD83C\uDF78\n" +
                    "\uD83D\uDC97\uD83D\uDC97\uD83D\uDC97\uD83D\uDC97\uD83D\uDE0D\uD83D\uDE0D\uD83D\uDE0D\n" +
                    "\uD83D\uDC97\uD83D\uDC97\uD83D\uDC97\uD83D\uDC97\uD83D\uDE0D\uD83D\uDC97\uD83D\uDE0D\n" +
                    "\uD83C\uDF78\uD83D\uDC97\uD83D\uDC97\uD83D\uDC97\uD83D\uDE0D\uD83D\uDC97\uD83D\uDE0D\n" +
                    "\uD83C\uDF78\uD83C\uDF78\uD83D\uDC97\uD83D\uDC97\uD83D\uDE0D\uD83D\uDE0D\uD83D\uDE0D\n" +
                    "\uD83C\uDF78\uD83C\uDF78\uD83C\uDF78\uD83D\uDC97\uD83C\uDF78\uD83C\uDF78\uD83C\uDF78\n" +
                    "\uD83C\uDF78\uD83D\uDC9C\uD83D\uDC9C\uD83C\uDF78\uD83D\uDC9C\uD83D\uDC9C\uD83C\uDF78\n" +
                    "\uD83D\uDC9C\uD83D\uDC9C\uD83D\uDC9C\uD83D\uDC9C\uD83D\uDC9C\uD83D\uDC9C\uD83D\uDC9C\n" +
                    "\uD83D\uDC9C\uD83C\uDF39\uD83D\uDC9C\uD83C\uDF39\uD83D\uDC9C\uD83D\uDC9C\uD83D\uDC9C\n" +
                    "\uD83C\uDF78\uD83C\uDF39\uD83D\uDC9C\uD83C\uDF39\uD83D\uDC9C\uD83D\uDC9C\uD83C\uDF78\n" +
                    "\uD83C\uDF78\uD83C\uDF39\uD83D\uDC9C\uD83C\uDF39\uD83D\uDC9C\uD83C\uDF78\uD83C\uDF78\n" +
                    "\uD83C\uDF78\uD83C\uDF78\uD83C\uDF39\uD83D\uDC9C\uD83C\uDF78\uD83C\uDF78\uD83C\uDF78";

    /**
     * One row is plain ASCII text that starts with a space. That leading space is part of the
     * content and is kept as written.
     */
    private static final String LOVE1_3 =
            "\uD83C\uDF80\u2728\uD83D\uDC71\uD83D\uDC97\uD83D\uDC78\u2728\uD83C\uDF80\n" +
                    "\uD83C\uDF80\u2728\uD83D\uDC68\uD83D\uDC9C\uD83D\uDC69\u2728\uD83C\uDF80\n" +
                    "\uD83C\uDF80\u2728\uD83D\uDC74\uD83D\uDC99\uD83D\uDC75\u2728\uD83C\uDF80\n" +
                    "\uD83C\uDF80\u2728\uD83D\uDC2F\uD83D\uDC9B\uD83D\uDC30\u2728\uD83C\uDF80\n" +
                    "\uD83C\uDF80\u2728\uD83D\uDC7D\uD83D\uDC9A\uD83D\uDC80\u2728\uD83C\uDF80\n" +
                    " AllYouNeedIsLove\n" +
                    "\uD83D\uDE0D\uD83D\uDC93\uD83D\uDE18\uD83D\uDC98\uD83D\uDE1C\uD83D\uDC9D\u263A";

    /**
     * The runs of spaces inside rows are literal characters of the art, and each one counts toward
     * the string's length.
     */
    private static final String LOVE1_4 =
            "\uD83C\uDF34\uD83C\uDF43\uD83C\uDF3A\uD83C\uDF3A\uD83C\uDF43\uD83C\uDF34\n" +
                    "\uD83D\uDC9B\uD83C\uDF3B\uD83C\uDF3B\uD83C\uDF3B\uD83C\uDF3B\uD83D\uDC9A\n" +
                    "\uD83C\uDF3B\uD83C\uDF3B   \uD83D\uDE0D  \uD83C\uDF3B\uD83C\uDF3B\n" +
                    "\uD83C\uDF3B Love YOU \uD83C\uDF3B\n" +
                    "\uD83C\uDF3B\uD83C\uDF3B   \uD83C\uDF39  \uD83C\uDF3B\uD83C\uDF3B\n" +
                    "\uD83D\uDC9A\uD83C\uDF3B\uD83C\uDF3B\uD83C\uDF3B\uD83C\uDF3B\uD83D\uDC9B\n" +
                    "\uD83C\uDF34\uD83C\uDF43\uD83C\uDF3A\uD83C\uDF3A\uD83C\uDF43\uD83C\uDF34";

    private static final String LOVE1_5 =
            "\u2728\uD83D\uDC8E\uD83D\uDC8E\uD83D\uDC8E\uD83D\uDC8E\u2728\n" +
                    "\uD83D\uDC8E\uD83D\uDC8E\uD83D\uDC8E\uD83D\uDC8E\uD83D\uDC8E\uD83D\uDC8E\n" +
                    "\uD83D\uDC8E\uD83D\uDC8E\uD83D\uDC8E\uD83D\uDC8E\uD83D\uDC8E\uD83D\uDC8E\n" +
                    "\u2728\uD83D\uDC8E\uD83D\uDC8E\uD83D\uDC8E\uD83D\uDC8E\u2728\n" +
                    "\u2728\u2728\uD83D\uDC8E\uD83D\uDC8E\u2728\u2728\n" +
                    "\uD83C\uDF1F\uD83C\uDF1F\uD83C\uDF1F\uD83C\uDF1F\uD83C\uDF1F\uD83C\uDF1F";

    /**
     * Rows mix single-char BMP escapes with surrogate pairs, so two rows can differ in char length
     * even when they show the same number of symbols.
     */
    private static final String LOVE1_6 =
            "\u2601\u2601\u2601\uD83C\uDF19\u2601\u2601\u2601\n" +
                    "\uD83C\uDF80 \u2566 \u2566\u2566\u2557o\u2554\u2557\u2554\u2557 \uD83C\uDFA9\n" +
                    "\u263A \u2551 \u2551\u2551\u2551\u2566\u255A\u2557\u255A\u2557 \uD83D\uDE0C\n" +
                    "\uD83D\uDC60 \u2569 \u2569\u2569\u2569\u2569\u255A\u255D\u255A\u255D \uD83D\uDC5F\n" +
                    "\uD83C\uDFB6\u2728\u2557\u2554\u2554\u2557\u2566\u2566\u2728\uD83C\uDFB6\n" +
                    "\u2728\uD83C\uDF78\u255A\u2563\u2551\u2551\u2551\u2551\uD83C\uDF78\u2728\n" +
                    "\uD83D\uDC99\u2728+\u2569\u255A\u255D\u255A\u255D\u2728\uD83D\uDC99\n" +
                    "\uD83D\uDE97\uD83D\uDE97\uD83D\uDE97\uD83D\uDE93\uD83D\uDE99\uD83D\uDE99\uD83D\uDE99";
    /**
     * The last row is ASCII text with no trailing newline.
     */
    private static final String FACES1_0 =
            "\u2601\u2601\u2601\uD83D\uDE0D\u2601\u2601\u2601\n" +
                    "\u2601\u2601\u2601\u2601\uD83D\uDE03\u2601\u2601\n" +
                    "\uD83D\uDE0A\u2601\u2601\u2601\u2601\uD83D\uDE0F\u2601\n" +
                    "\u2601\u2601\uD83D\uDE1D\u263A\u2601\uD83D\uDE1A\u2601\n" +
                    "\uD83D\uDE01\u2601\u2601\u2601\u2601\uD83D\uDE09\u2601\n" +
                    "\u2601\u2601\u2601\u2601\uD83D\uDE04\u2601\u2601\n" +
                    "\u2601\u2601\u2601\uD83D\uDE1C\u2601\u2601\u2601\n" +
                    "\u2601\u2601\u2601\u2601~~LOL*";

    private final static String FACES1_1 =
            "\u26A1 /\u25A0 \u25A0 \u25A0\\\uD83D\uDCA2\n" +
                    "    |  \uD83D\uDD25 \uD83D\uDD25   |   \u26A1\n" +
                    "    |     \uD83D\uDC43    \uD83D\uDC42\n" +
                    "\u26A1 \\\uFF3F\uD83D\uDC44\uD83D\uDCA8/\n" +
                    "I'm Sssso ANGRY!\n" +
                    "\u2668\u2668\u2668\u2668\u2668\u2668\u2668";

    private static final String FACES1_2 =
            "\uD83C\uDF40\u263A\uD83C\uDF40\u263A\uD83C\uDF40\u263A\n" +
                    "I LOVE \u2665 YOUR\n" +
                    "\u2554\u2557\u2554\u2566\u2557\u2566 \u2566  \u2566\u2550\u2557\n" +
                    "\u255A\u2557\u2551\u2551\u2551\u2551 \u2551  \u2560\u2563\n" +
                    "\u255A\u255D\u255D\u255D\u255D\u2569 \u2569\u255D\u2569\u2550\u255D\n" +
                    "\uD83D\uDE04\uD83C\uDF80\uD83D\uDE04\uD83C\uDF80\uD83D\uDE04\uD83C\uDF80";

    /**
     * Ten rows of seven symbols with a trailing newline, the same grid shape as LOVE1_0.
     */
    private static final String FACES1_3 =
            "\u26F3\u26F3\u26F3\u26F3\u26F3\u26F3\u26F3\n" +
                    "\u26F3\u26F3\u26F3\uD83D\uDCA3\u26F3\u26F3\u26F3\n" +
                    "\u26F3\u26F3\uD83D\uDCA3\uD83D\uDCA3\uD83D\uDCA3\u26F3\u26F3\n" +
                    "\u26F3\uD83D\uDCA3\uD83D\uDCA3\uD83D\uDCA3\uD83D\uDCA3\uD83D\uDCA3\u26F3\n" +
                    "\uD83D\uDCA3\uD83D\uDCA3\uD83D\uDCA3\uD83D\uDCA3\uD83D\uDCA3\uD83D\uDCA3\uD83D\uDCA3\n" +
                    "\uD83D\uDCA3\uD83D\uDCA3\uD83D\uDCA3\uD83D\uDCA3\uD83D\uDCA3\uD83D\uDCA3\uD83D\uDCA3\n" +
                    "\u26F3\uD83D\uDCA3\u26F3\uD83D\uDCA3\u26F3\uD83D\uDCA3\u26F3\n" +
                    "\u26F3\u26F3\u26F3\uD83D\uDCA3\u26F3\u26F3\u26F3\n" +
                    "\u26F3\u26F3\uD83D\uDCA3\uD83D\uDCA3\uD83D\uDCA3\u26F3\u26F3\n" +
                    "\u26F3\u26F3\u26F3\u26F3\u26F3\u26F3\u26F3\n";

    private static final String FACES1_4 =
            "\uD83D\uDC90\uD83D\uDC90\uD83D\uDE09\uD83D\uDE0A\uD83D\uDC90\uD83D\uDC90\n" +
                    " \u2615 Cheer Up  \uD83C\uDF75\n" +
                    "\uD83C\uDF42 \u2728 )) \u2728    \uD83C\uDF42\n" +
                    "\uD83C\uDF42\u2503  (( * \u2523\u2513 \uD83C\uDF42\n" +
                    "\uD83C\uDF42\u2503*\uD83D\uDC97 \u2523\u251B \uD83C\uDF42\n" +
                    "\uD83C\uDF42\u2517\u2501\u2501\u251B     \uD83C\uDF42\n" +
                    " \uD83C\uDF82  For YOU  \uD83C\uDF70\n" +
                    "\uD83D\uDC90\uD83D\uDC90\uD83D\uDE0C\uD83D\uDE1A\uD83D\uDC90\uD83D\uDC90";

    /**
     * Thirteen lines in all: twelve rows of symbols, then a closing text line with no trailing
     * newline.
     */
    private static final String FACES1_5 =
            "\uD83D\uDCA4\uD83D\uDCA4\uD83D\uDCA4\uD83D\uDCA4\u3001\u3001\u3001\n" +
                    "\u3001\u3001\u3001\uD83D\uDCA4\u3001\u3001\u3001\u3001\n" +
                    "\u3001\u3001\uD83D\uDCA4\u3001\u3001\u3001\u3001\u3001\n" +
                    "\u3001\uD83D\uDCA4\u3001\u3001\u3001\u3001\u3001\u3001\n" +
                    "\uD83D\uDCA4\uD83D\uDCA4\uD83D\uDCA4\uD83D\uDCA4\u3001\u3001\u3001\n" +
                    "\u3001\u3001\u3001\uD83D\uDCA4\uD83D\uDCA4\uD83D\uDCA4\u3001\n" +
                    "\u3001\u3001\u3001\u3001\u3001\uD83D\uDCA4\u3001\n" +
                    "\u3001\u3001\u3001\u3001\uD83D\uDCA4\u3001\u3001\n" +
                    "\u3001\u3001\u3001\uD83D\uDCA4\uD83D\uDCA4\uD83D\uDCA4\u3001\n" +
                    "\uD83D\uDCA4\uD83D\uDCA4\u3001\u3001\u3001\u3001\u3001\n" +
                    "\u3001\uD83D\uDCA4\u3001\u3001\u3001\u3001\u3001\u3001\n" +
                    "\uD83D\uDCA4\uD83D\uDCA4\u3001\u3001\u3001\uD83D\uDE2AzZ\n" +
                    "So Sleeeeeeepy\uD83D\uDCA8";

    /**
     * The second line keeps its leading and trailing spaces as part of the content.
     */
    private static final String FACES1_6 =
            "\uD83C\uDF3B\uD83C\uDF3B\uD83C\uDF3B\uD83C\uDF3B\uD83C\uDF3B\n" +
                    "  \u2665CHEER\u2665  \n" +
                    ".*\uD83C\uDF1F\u2566\u2566\u2554\u2557\uD83C\uDF1F*.\n" +
                    "*.\uD83C\uDF1F\u2551\u2551\u2560\u255D\uD83C\uDF1F.*\n" +
                    "*.\uD83C\uDF1F\u255A\u255D\u2569+\uD83C\uDF1F*.\n" +
                    "\uD83C\uDF40\uD83C\uDF40\uD83C\uDF40\uD83C\uDF40\uD83C\uDF40";

    private static final String OTHERS1_0 =
            "\uD83C\uDF43\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF43\n" +
                    "?*\uD83C\uDF39\u2235*. \uD83C\uDF39\uD83C\uDF43'*\uD83C\uDF88\n" +
                    "\uD83C\uDF81\uFF3C*\uD83C\uDF43\uD83C\uDF39:.*\uD83C\uDF39/\uD83C\uDF81\n" +
                    "\uD83C\uDF89  \uFF3C\uD83C\uDF39\uD83C\uDF43\uD83C\uDF39*/ \uD83C\uDF89\n" +
                    "         \uFFE3 \uD83C\uDF80 \uFFE3\n" +
                    "\uD83D\uDC93ValentinesDay\uD83D\uDC93";

    /**
     * Sixteen lines, two of which are plain text rows. Only the last line lacks a newline.
     */
    private static final String OTHERS1_1 =
            "\u2600\u2600\u2600\u2600\u2600\u2600\u2600\n" +
                    "\u2600\uD83C\uDF39\uD83C\uDF39\u2600\uD83C\uDF39\uD83C\uDF39\u2600\n" +
                    "\uD83C\uDF39\u2600\u2600\uD83C\uDF39\u2600\u2600\uD83C\uDF39\n" +
                    "\uD83C\uDF39MISS \u2600 YOU\uD83C\uDF39\n" +
                    "\u2600\uD83C\uDF39\u2600\u2600\u2600\uD83C\uDF39\u2600\n" +
                    "\u2600\u2600\uD83C\uDF39\u2600\uD83C\uDF39\u2600\u2600\n" +
                    "\u2600\u2600\u2600\uD83C\uDF39\u2600\u2600\u2600\n" +
                    "\uD83C\uDF40\uD83C\uDF40 HAPPY \uD83C\uDF40\uD83C\uDF40\n" +
                    "VALENTINE'S DAY\n" +
                    "\uD83C\uDF19\uD83C\uDF19\uD83C\uDF19\uD83C\uDF39\uD83C\uDF19\uD83C\uDF19\uD83C\uDF19\n" +
                    "\uD83C\uDF19\uD83C\uDF19\uD83C\uDF39\uD83C\uDF19\uD83C\uDF39\uD83C\uDF19\uD83C\uDF19\n" +
                    "\uD83C\uDF19\uD83C\uDF39\uD83C\uDF19\uD83C\uDF19\uD83C\uDF19\uD83C\uDF39\uD83C\uDF19\n" +
                    "\uD83C\uDF39LOVE \uD83C\uDF19 YOU\uD83C\uDF39\n" +
                    "\uD83C\uDF39\uD83C\uDF19\uD83C\uDF19\uD83C\uDF39\uD83C\uDF19\uD83C\uDF19\uD83C\uDF39\n" +
                    "\uD83C\uDF19\uD83C\uDF39\uD83C\uDF39\uD83C\uDF19\uD83C\uDF39\uD83C\uDF39\uD83C\uDF19\n" +
                    "\uD83C\uDF19\uD83C\uDF19\uD83C\uDF19\uD83C\uDF19\uD83C\uDF19\uD83C\uDF19\uD83C\uDF19";

    /**
     * Fourteen lines. Several of them are short text lines whose width differs from the symbol
     * rows around them.
     */
    private static final String OTHERS1_2 =
            "\uD83C\uDF88\uD83C\uDF88\uD83C\uDF88\uD83C\uDF88\uD83C\uDF88\n" +
                    "\u2728my dear\u2728\n" +
                    "\uD83C\uDF39\uD83C\uDFA9\uD83C\uDFA9\uD83C\uDFA9\uD83C\uDF39\n" +
                    "\uD83C\uDF39\uD83C\uDFA9\uD83C\uDFA9\uD83C\uDFA9\uD83C\uDF39\n" +
                    "\uD83C\uDFA9\uD83C\uDFA9\uD83C\uDFA9\uD83C\uDFA9\uD83C\uDFA9\n" +
                    "\uD83C\uDF39\uD83D\uDE0A\uD83D\uDE0A\uD83D\uDE0A\uD83C\uDF39\n" +
                    "\uD83D\uDE0A\uD83D\uDC97\uD83D\uDE0A\uD83D\uDC97\uD83D\uDE0A\n" +
                    "\uD83D\uDC97\uD83D\uDE0A\uD83D\uDE0A\uD83D\uDE0A\uD83D\uDC97\n" +
                    "\uD83D\uDE0A\uD83D\uDC97\uD83D\uDC97\uD83D\uDC97\uD83D\uDE0A\n" +
                    "\uD83C\uDF39\uD83D\uDE0A\uD83D\uDE0A\uD83D\uDE0A\uD83C\uDF39\n" +
                    "\uD83D\uDC8E\uD83D\uDC8Ehappy\uD83D\uDC8E\n" +
                    "\uD83C\uDFB6valentine's\n" +
                    "\uD83C\uDF81day\uD83C\uDF81\uD83C\uDF81\uD83C\uDF81\n" +
                    "\uD83D\uDD14\uD83D\uDD14\uD83D\uDD14\uD83D\uDD14\uD83D\uDD14";

    private static final String OTHERS1_3 =
            "\uD83C\uDF39\uD83C\uDFB6Happy\uD83C\uDFB6\uD83C\uDF39\n" +
                    "/ Valentines day /\n" +
                    "\uD83D\uDC9B\uD83C\uDF88\uD83C\uDF88\uD83C\uDF88\uD83C\uDF88\uD83D\uDC9B\n" +
                    "\uD83D\uDC9Bs\uD83C\uDF80s \u3161 \uD83C\uDFA9 \uD83D\uDC9B\n" +
                    "\uD83D\uDC9Bs\uD83D\uDE0Ds\uD83C\uDF39 \uD83D\uDE0D\uD83D\uDC9B\n" +
                    "\u3161\uD83D\uDC4B\uD83C\uDF1F-\uD83C\uDF1F\uD83D\uDC47\u3161\n" +
                    "\uD83D\uDC9B\uD83C\uDF89\uD83C\uDF89\uD83C\uDF89\uD83C\uDF89\uD83D\uDC9B\n" +
                    "~with my all \uD83C\uDF39~";

    /**
     * Each \" places a literal double quote character into the text rather than ending the
     * literal.
     */
    private static final String OTHERS1_4 =
            "\u30FB+ \"\uD83C\uDF85  \uD83C\uDF19\u2022   \u2728\n" +
                    " \uD83C\uDF1F   \u3002  \u2022 ..\u2601:\n" +
                    " /  \u2601   \u26A1 *  + \u2728\n" +
                    " \u2728\u2755Merry\u2728 \uD83C\uDF1F\n" +
                    "\uD83C\uDF88  Christmas\u2755\n" +
                    "\uD83C\uDFE0\uD83C\uDFE2\uD83D\uDEB6\uD83C\uDFC3\uD83C\uDFE6\uD83D\uDC92\n" +
                    "\uD83C\uDF37\uD83C\uDF37\uD83C\uDF37\uD83C\uDF37\uD83C\uDF37\uD83C\uDF37\uD83C\uDF37";

    private static final String OTHERS1_5 =
            "\uD83C\uDF1F\u3002\u2665\u3002\uD83D\uDE09\u3002\uD83C\uDF40\n" +
                    "\u3002\uD83C\uDF81 \u3002\uD83C\uDF89\u3002\uD83C\uDF1F\n" +
                    "\u2728\u3002\uFF3C\uFF5C\uFF0F\u3002\uD83C\uDF3A\n" +
                    "Happy New Year!\n" +
                    "\uD83D\uDC9C\u3002\uFF0F\uFF5C\uFF3C\u3002\uD83D\uDC8E\n" +
                    "\u3002\u2600\u3002 \uD83C\uDF39\u3002\uD83C\uDF19\u3002\n" +
                    "\uD83C\uDF1F\u3002 \uD83D\uDE0D\u3002 \uD83C\uDFB6";

    /**
     * The closing line is wrapped in escaped double quotes, so those quote characters become part
     * of the inserted text.
     */
    private static final String OTHERS1_6 =
            "\uD83C\uDF80\uD83C\uDF80\uD83D\uDC24\uD83D\uDC24\uD83C\uDF80\uD83C\uDF80\n" +
                    "\uD83C\uDF80. \uD83D\uDC24\uD83D\uDC24\uD83D\uDC24  .\uD83C\uDF80\n" +
                    "\uD83C\uDF80\uD83D\uDC24\uD83D\uDC24\uD83D\uDC24\uD83D\uDC24\uD83C\uDF80\n" +
                    "\uD83C\uDF80\uD83D\uDC24\uD83D\uDC24\uD83D\uDC24\uD83D\uDC24\uD83C\uDF80\n" +
                    "\uD83C\uDF80. \uD83D\uDC24\uD83D\uDC24\uD83D\uDC24  .\uD83C\uDF80\n" +
                    "\uD83C\uDF80\uD83C\uDF80\uD83C\uDF80\uD83C\uDF80\uD83C\uDF80\uD83C\uDF80\n" +
                    "  \"Happy Easter!\"";

    /**
     * The last line ends with a space before its newline, and that space is kept. This is the
     * eighth entry of the last group and is paired with emoji_art_group2_7.
     */
    private static final String OTHERS1_7 =
            "*-\u24BD\u24B6\u24C5\u24C5\u24CE-*\n" +
                    "\u2728\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\u2728\n" +
                    "\uD83C\uDF39\u2728\u2728\u2728\uD83C\uDF39\n" +
                    "\uD83C\uDF39\uD83C\uDF81\uD83C\uDFA9\uD83C\uDF81\uD83C\uDF39\n" +
                    "\uD83C\uDF39\uD83C\uDF81\uD83D\uDC68\uD83C\uDF81\uD83C\uDF39\n" +
                    "\uD83C\uDF39\uD83C\uDF81\uD83D\uDC54\uD83C\uDF81\uD83C\uDF39\n" +
                    "\uD83C\uDF39\uD83C\uDF81\uD83D\uDC5F\uD83C\uDF81\uD83C\uDF39\n" +
                    "\uD83C\uDF39\u2728\u2728\u2728\uD83C\uDF39\n" +
                    "\u2728\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\u2728\n" +
                    "  \u24BB\u24B6\u24C9\u24BD\u24BA\u24C7'\u24C8  \n" +
                    " \uD83D\uDC9C~\u24B9\u24B6\u24CE~\uD83D\uDC9C \n";

    /**
     * Created eagerly during class initialization. The constructor does nothing, so until
     * initEmojiArtViewData runs the instance holds only the tables below.
     */
    private static EmojiArtResource sInstance = new EmojiArtResource();

    /**
     * This order fixes the category order: index 0 resolves the love name, 1 the face name, 2 the
     * other name. Each index must match the same row of EMOJI_ART_NAMES and EMOJI_ART_ICONS,
     * because init reads all three with one i.
     */
    private int[] mCategoryNameIds = {
            R.string.emojiart_category_love,
            R.string.emojiart_category_face,
            R.string.emojiart_category_other,
    };

    /**
     * String j of a group is paired with icon j of the matching icon array. Reordering one array
     * without the other mismatches pictures and text.
     */
    public final String[] LOVES = new String[]{LOVE1_0, LOVE1_1, LOVE1_2, LOVE1_3, LOVE1_4, LOVE1_5, LOVE1_6};
    public final String[] FACES = new String[]{FACES1_0, FACES1_1, FACES1_2, FACES1_3, FACES1_4, FACES1_5, FACES1_6};
    /**
     * Eight entries, one more than the other groups. OTHER_ICONS has eight ids to match.
     */
    public final String[] OTHERS = new String[]{OTHERS1_0, OTHERS1_1, OTHERS1_2, OTHERS1_3, OTHERS1_4, OTHERS1_5, OTHERS1_6, OTHERS1_7};

    /**
     * Must be at least as long as LOVES (both hold 7). Init indexes the icons with the string
     * index, so a shorter array would throw ArrayIndexOutOfBoundsException.
     */
    public final int[] LOVE_ICONS = new int[]{
            R.drawable.emoji_art_group0_0, R.drawable.emoji_art_group0_1,
            R.drawable.emoji_art_group0_2, R.drawable.emoji_art_group0_3,
            R.drawable.emoji_art_group0_4, R.drawable.emoji_art_group0_5,
            R.drawable.emoji_art_group0_6
    };

    public final int[] FACE_ICONS = new int[]{
            R.drawable.emoji_art_group1_0, R.drawable.emoji_art_group1_1,
            R.drawable.emoji_art_group1_2, R.drawable.emoji_art_group1_3,
            R.drawable.emoji_art_group1_4, R.drawable.emoji_art_group1_5,
            R.drawable.emoji_art_group1_6
    };

    /**
     * Eight ids, so index 7 exists for OTHERS1_7. The same length rule applies to FACE_ICONS
     * against FACES.
     */
    public final int[] OTHER_ICONS = new int[]{
            R.drawable.emoji_art_group2_0, R.drawable.emoji_art_group2_1,
            R.drawable.emoji_art_group2_2, R.drawable.emoji_art_group2_3,
            R.drawable.emoji_art_group2_4, R.drawable.emoji_art_group2_5,
            R.drawable.emoji_art_group2_6, R.drawable.emoji_art_group2_7
    };

    /**
     * Instance fields initialize in declaration order, so LOVES, FACES and OTHERS are already set
     * when this line runs. Moving this line above them would store nulls, and init would then fail
     * with a NullPointerException on emojiArtStrings.length.
     */
    private String[][] EMOJI_ART_NAMES = new String[][]{LOVES, FACES, OTHERS};
    /**
     * The same ordering rule applies to the icon arrays, and their row order must match
     * EMOJI_ART_NAMES.
     */
    private int[][] EMOJI_ART_ICONS = new int[][]{LOVE_ICONS, FACE_ICONS, OTHER_ICONS};

    /**
     * Keyed by the localized category name from res.getString, not by index. HashMap keeps no
     * insertion order, so callers that need category order should walk getCategoryNameIds and look
     * up each resolved name. If two ids resolve to the same text they share one key, and the later
     * category's list replaces the earlier one.
     */
    private HashMap<String, List<EmojiArtResourceItem>> mEmojiArtCategories =
            new HashMap<String, List<EmojiArtResourceItem>>();

    /**
     * Private and empty: all state comes from the field initializers, and sInstance is the only
     * object built.
     */
    private EmojiArtResource() {
    }

    /**
     * Returns the instance created at class load. There is no lazy creation, so the result is
     * never null.
     */
    public static EmojiArtResource getInstance() {
        return sInstance;
    }

    /**
     * Rebuilds the map from scratch for res. For each category i it resolves the name, then builds
     * a fresh list that pairs string j with icon j. For example, i = 2 resolves
     * emojiart_category_other and reads OTHERS (8 strings) and OTHER_ICONS (8 ids), and j = 7
     * yields an item for OTHERS1_7 with emoji_art_group2_7. Each call creates new lists, so lists
     * fetched before the call are left unchanged but are no longer in the map.
     */
    public void initEmojiArtViewData(Resources res) {
        // Cleared first: the keys depend on the current configuration of res, so after a locale
        // change the names of the old one must not remain.
        mEmojiArtCategories.clear();
        // The bound comes from mCategoryNameIds. EMOJI_ART_NAMES and EMOJI_ART_ICONS therefore
        // need at least as many rows (three each), or the lookups below throw.
        for (int i = 0; i < mCategoryNameIds.length; i++) {
            // The name is resolved against res's current configuration. An id missing from res
            // makes getString throw Resources.NotFoundException, which stops the rebuild partway,
            // after the clear.
            String emojiCategoryName = res.getString(mCategoryNameIds[i]);
            String[] emojiArtStrings = EMOJI_ART_NAMES[i];
            int[] emojiArtIcons = EMOJI_ART_ICONS[i];
            ArrayList<EmojiArtResourceItem> items = new ArrayList<EmojiArtResourceItem>();
            // The inner bound comes from the string group, not the icon group. Extra icon ids
            // would go unused, while too few would throw on emojiArtIcons[j].
            for (int j = 0; j < emojiArtStrings.length; j++) {
                EmojiArtResourceItem item = new EmojiArtResourceItem();
                // Icon and text are taken from the same j, and this is the only place the two are
                // tied together.
                item.setIconId(emojiArtIcons[j]);
                item.setAttachedEmojiString(emojiArtStrings[j]);
                items.add(item);
            }
            // put replaces any list already stored under this name, which is how duplicate names
            // collapse into a single entry.
            mEmojiArtCategories.put(emojiCategoryName, items);
        }
    }

    /**
     * Returns the internal array itself, in the same order init uses. Resolving these ids with the
     * same Resources therefore gives exactly the keys of getEmojiArtData.
     */
    public int[] getCategoryNameIds() {
        return mCategoryNameIds;
    }

    /**
     * Returns the live map, not a copy. It is empty before the first init, and each later call
     * clears and refills it in place, so anyone holding it sees the new contents.
     */
    public HashMap<String, List<EmojiArtResourceItem>> getEmojiArtData() {
        return mEmojiArtCategories;
    }

}
