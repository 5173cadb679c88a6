/*
 * Reuses OnlineThemeAdapter's cells and click behaviour, passing only the listitem_theme_hot
 * layout to its protected constructor.
 */
package com.android.inputmethod.latin.adapter;

import android.content.Context;

import com.jallalix.inputmethod.R;

/**
 * One-column list of online themes with a wide preview; cells work as in OnlineThemeAdapter.
 */
public class HotThemeAdapter extends OnlineThemeAdapter {

    public HotThemeAdapter(Context context) {
        super(context, R.layout.listitem_theme_hot);
    }
}
