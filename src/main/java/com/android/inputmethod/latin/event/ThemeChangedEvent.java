/*
 * A plain message object; subscribers read its public type field, which the constructor sets
 * without any check.
 */
package com.android.inputmethod.latin.event;

/**
 * Posted on the EventBus when the theme changes. type: 0 the applied theme changed, 1 a local
 * theme was chosen, 2 the current custom theme was deleted, 3 the custom theme list changed.
 */
public class ThemeChangedEvent {
    public int type;

    public ThemeChangedEvent(int type) {
        this.type = type;
    }
}
