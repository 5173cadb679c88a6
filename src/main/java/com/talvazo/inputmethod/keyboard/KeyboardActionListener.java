/*
 * Callback contract from keyboard views to the input method. Press and release bracket each key
 * for feedback, onCodeInput sends a code, and onTextInput sends a whole string. EMPTY_LISTENER
 * ignores every call, so a panel can hold a non-null listener from the start.
 */
package com.talvazo.inputmethod.keyboard;

/**
 * Receives the keys and texts of the keyboard and its panels. LatinIME implements it.
 */
public interface KeyboardActionListener {

    /**
     * Called when a key is pressed: the place for key feedback.
     */
    void onPressKey(int primaryCode, int repeatCount, boolean isSinglePointer);

    /**
     * Called when a key is released.
     */
    void onReleaseKey(int primaryCode, boolean withSliding);

    /**
     * Sends a key code; x and y are Constants.NOT_A_COORDINATE when unknown.
     */
    void onCodeInput(int primaryCode, int x, int y);

    /**
     * Sends a text, such as an emoticon.
     */
    void onTextInput(String text);

    /** Does nothing: the listener of a panel before the keyboard gives it its own. */
    KeyboardActionListener EMPTY_LISTENER = new KeyboardActionListener() {
        // It keeps no state, so one shared instance serves every panel.
        @Override
        public void onPressKey(int primaryCode, int repeatCount, boolean isSinglePointer) {}
        @Override
        public void onReleaseKey(int primaryCode, boolean withSliding) {}
        @Override
        public void onCodeInput(int primaryCode, int x, int y) {}
        @Override
        public void onTextInput(String text) {}
    };
}
