/*
 * Works out, once in the constructor, a pager height, an action-bar height and a key width from
 * the default keyboard size. Its setters then write these into the layout params of the views
 * passed in. Each view must already have layout params, since they are edited rather than created.
 */
package com.talvazo.inputmethod.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.inputmethod.latin.utils.ResourceUtils;

/**
 * Sizes the parts of a panel that stands in for the keyboard and the strip: the title row keeps
 * the strip height, the action bar takes one key row (a quarter of the keyboard height) and the
 * pager takes the rest.
 */
public class EmojiLayoutParams {
    private static final int KEY_ROWS = 4;
    private final int mPagerHeight;
    private final int mActionBarHeight;
    private final int mSpaceKeyWidth;

    public EmojiLayoutParams(Resources res, Context context) {
        final int keyboardHeight = ResourceUtils.getDefaultKeyboardHeight(res, context);
        // Integer division: a 1002 px keyboard gives a 250 px bar and a 752 px pager, so the
        // remainder goes to the pager and the two always add up.
        mActionBarHeight = keyboardHeight / KEY_ROWS;
        mPagerHeight = keyboardHeight - mActionBarHeight;
        mSpaceKeyWidth = ResourceUtils.getDefaultKeyboardWidth(res) / 2;
    }

    public void setPagerProperties(ViewPager pager) {
        final ViewGroup.LayoutParams lp = pager.getLayoutParams();
        lp.height = mPagerHeight;
        pager.setLayoutParams(lp);
    }

    public void setActionBarProperties(LinearLayout actionBar) {
        final ViewGroup.LayoutParams lp = actionBar.getLayoutParams();
        lp.height = mActionBarHeight;
        actionBar.setLayoutParams(lp);
    }

    public void setKeyProperties(View key) {
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) key.getLayoutParams();
        lp.width = mSpaceKeyWidth;
        // Weight 0 stops the LinearLayout from stretching the key past half the keyboard width; a
        // key outside a LinearLayout fails the cast above.
        lp.weight = 0;
        key.setLayoutParams(lp);
    }
}
