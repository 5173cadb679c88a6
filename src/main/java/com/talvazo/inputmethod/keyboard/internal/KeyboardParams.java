package com.talvazo.inputmethod.keyboard.internal;

/**
 * Parameters of the keyboard that its keys are built for.
 */
public class KeyboardParams {
}
