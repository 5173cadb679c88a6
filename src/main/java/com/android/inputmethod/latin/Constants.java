package com.android.inputmethod.latin;

/**
 * Constants related to specific features.
 */
public final class Constants {
    public static final int NOT_A_CODE = -1;

    // Special coordinate values for input that does not come from a touch on the keyboard.
    public static final int NOT_A_COORDINATE = -1;
    /**
     * These values overlap some key codes; for example, -2 is also CODE_CAPSLOCK. A value means
     * nothing until it is known to be a coordinate or a code.
     */
    public static final int SUGGESTION_STRIP_COORDINATE = -2;
    public static final int SPELL_CHECKER_COORDINATE = -3;
    public static final int EXTERNAL_KEYBOARD_COORDINATE = -4;

    /**
     * Every special coordinate value above is negative so that this check rejects it, and any new
     * one must be negative too.
     */
    public static final boolean isValidCoordinate(final int coordinate) {
        // Only non-negative coordinates are real touch positions.
        return coordinate >= 0;
    }

    /**
     * Every code from the space character upward passes, so digits and punctuation count as well,
     * while all negative special key codes fail.
     */
    public static boolean isLetterCode(final int code) {
        // Codes below the space character are control or special key codes.
        return code >= CODE_SPACE;
    }

    /**
     * 255 is the largest 8-bit alpha value, meaning fully opaque.
     */
    public static final class Color {
        public static final int ALPHA_OPAQUE = 255;
    }

    // Keys of string extra values in IME subtypes.
    // Refer to InputMethodSubtype#getExtraValueOf().
    public static final class Subtype {
        public static final String KEYBOARD_MODE = "keyboard";

        public static final class ExtraValue {
            // This string extra value in IME subtype can specify the layout to use
            // (e.g. "dvorak", "pcqwerty", "qwerty" etc.).
            public static final String KEYBOARD_LAYOUT_SET = "KeyboardLayoutSet";

            // This string extra value in IME subtype marks the subtype as ASCII capable.
            public static final String ASCII_CAPABLE = "AsciiCapable";

            // This string extra value in IME subtype marks the subtype as emoji capable.
            public static final String EMOJI_CAPABLE = "EmojiCapable";

            // This string extra value in IME subtype indicates whether it requires network
            // connectivity.
            public static final String REQ_NETWORK_CONNECTIVITY = "requireNetworkConnectivity";

            // This string extra value in IME subtype indicates whether it is an addition to
            // the standard set of subtypes.
            public static final String IS_ADDITIONAL_SUBTYPE = "isAdditionalSubtype";

            // This string extra value in IME subtype indicates a replacement string that should be
            // used for untranslatable strings such as built-in display names in their native
            // languages.
            public static final String UNTRANSLATABLE_STRING_IN_SUBTYPE_NAME =
                    "UntranslatableReplacementStringInSubtypeName";

            private ExtraValue() {
                // This utility class is not publicly instantiable.
            }
        }

        private Subtype() {
            // This utility class is not publicly instantiable.
        }
    }

    public static final class ImeOption {
        // If this IME option is specified, the microphone key should not be shown.
        public static final String NO_MICROPHONE = "noMicrophoneKey";
        // Short compatibility form of NO_MICROPHONE.
        public static final String NO_MICROPHONE_COMPAT = "nm";

        // If this IME option is specified, the settings key should not be shown.
        public static final String NO_SETTINGS_KEY = "noSettingsKey";

        // If this IME option is specified, the input method should use an ASCII capable layout.
        public static final String FORCE_ASCII = "forceAscii";

        private ImeOption() {
            // This utility class is not publicly instantiable.
        }
    }

    public static final class TextUtils {
        public static final int CAP_MODE_OFF = 0;

        private TextUtils() {
            // This utility class is not publicly instantiable.
        }
    }

    public static final int EDITOR_CONTENTS_CACHE_SIZE = 1024;

    /**
     * Special keys use negative values so they cannot collide with character codes, which are
     * never negative. Each one must stay distinct from the others, which currently run from -1 to
     * -16.
     */
    public static final int CODE_UNSPECIFIED = -13;
    public static final int CODE_TAB = '\t';
    public static final int CODE_ENTER = '\n';
    public static final int CODE_SPACE = ' ';
    public static final int CODE_PERIOD = '.';
    public static final int CODE_SINGLE_QUOTE = '\'';
    public static final int CODE_DOUBLE_QUOTE = '"';
    public static final int CODE_QUESTION_MARK = '?';
    public static final int CODE_EXCLAMATION_MARK = '!';
    public static final int CODE_COMMERCIAL_AT = '@';
    public static final int CODE_ARMENIAN_PERIOD = 0x589;  // "։" U+0589 ARMENIAN FULL STOP
    public static final int CODE_PLUS = '+';
    public static final int CODE_DASH = '-';
    public static final int CODE_SLASH = '/';
    public static final int CODE_CLOSING_PARENTHESIS = ')';
    public static final int CODE_CLOSING_SQUARE_BRACKET = ']';
    public static final int CODE_CLOSING_CURLY_BRACKET = '}';
    public static final int CODE_CLOSING_ANGLE_BRACKET = '>';
    public static final int CODE_OUTPUT_TEXT = -4;
    public static final int CODE_DELETE = -5;
    public static final int CODE_SETTINGS = -6;
    public static final int CODE_SHORTCUT = -7;
    public static final int CODE_ACTION_NEXT = -8;
    public static final int CODE_ACTION_PREVIOUS = -9;
    public static final int CODE_LANGUAGE_SWITCH = -10;
    public static final int CODE_EMOJI = -11;
    public static final int CODE_SHIFT_ENTER = -12;
    public static final int CODE_EMOTICON = -14;
    public static final int CODE_EMOT_ART = -15;
    public static final int CODE_EMOT_STICKER = -16;

    // Settings directly supported by IME from settings dialog
    public static final int CUSTOM_CODE_SHOW_INPUT_METHOD_PICKER = 1;

    // shift key and capslock function keys
    public static final int CODE_SHIFT = -1;
    public static final int CODE_CAPSLOCK = -2;

    public static final int CODE_SWITCH_ALPHA_SYMBOL = -3;

    /**
     * Equals Integer.SIZE, the width of a Java int.
     */
    public static final int MAX_INT_BIT_COUNT = 32;

    // Maximum word length used in user-land dictionaries.
    public static final int DICTIONARY_MAX_WORD_LENGTH = 48;

    public static String printableCode(int code) {
        switch (code) {
            case CODE_SHIFT: return "shift";
            case CODE_CAPSLOCK: return "capslock";
            case CODE_SWITCH_ALPHA_SYMBOL: return "symbol";
            case CODE_OUTPUT_TEXT: return "text";
            case CODE_DELETE: return "delete";
            case CODE_SETTINGS: return "settings";
            case CODE_SHORTCUT: return "shortcut";
            case CODE_ACTION_NEXT: return "actionNext";
            case CODE_ACTION_PREVIOUS: return "actionPrevious";
            case CODE_LANGUAGE_SWITCH: return "languageSwitch";
            case CODE_EMOJI: return "emoji";
            case CODE_TAB: return "tab";
            case CODE_ENTER: return "enter";
            case CODE_SHIFT_ENTER: return "shiftEnter";
            case CODE_UNSPECIFIED: return "unspec";
            default:
                // Codes 32 to 255 fit in a char unchanged, so the cast prints the character
                // itself.
                return code < 32 ? String.format("'\\u%02x'", code) :
                        (code < 256 ? String.format("'%c'", (char)code) :
                        String.format("'\\u%04x'", code));
        }
    }

    public static String printableEmojiCode(int code) {
        String ret = "emoji_";
        if (code < 32) ret = ret + String.format("%02x", code);
        else if (code < 256) ret = ret + String.format("%c", (char)code);
        else ret = ret + String.format("%04x", code);
        return ret;
    }

    // Prevents this class from being instantiated.
    private Constants() {
        // This utility class is not publicly instantiable.
    }
}
