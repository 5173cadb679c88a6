/*
 * Fills ThemeFragment's two view fields by id from an inflated root and clears them on unbind.
 * findRequiredViewAsType fails when a view is missing or has another type.
 */
package com.talvazo.ikeyboarduirestruct.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.jallalix.inputmethod.R;

public class ThemeFragment_ViewBinding implements Unbinder {
    private ThemeFragment target;

    @UiThread
    public ThemeFragment_ViewBinding(ThemeFragment target, View source) {
        this.target = target;

        target.floatactionbar = Utils.findRequiredViewAsType(source, R.id.floatactionbar, "field 'floatactionbar'", ImageButton.class);
        target.mTabs = Utils.findRequiredViewAsType(source, R.id.activity_tablayout, "field 'mTabs'", CommonTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThemeFragment target = this.target;
        // The target is nulled before its fields are cleared, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.floatactionbar = null;
        target.mTabs = null;
    }
}
