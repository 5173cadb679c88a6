/*
 * Looks up NavigationActivity's drawer, navigation view, toolbar and content frame by id in the
 * given view and writes them into the activity's fields. unbind clears those fields and lets go of
 * the activity. Build it only after the content view exists, and unbind it once: a second unbind
 * throws.
 */
package com.talvazo.ikeyboarduirestruct;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalix.inputmethod.R;

/**
 * Binds NavigationActivity's drawer, navigation view, toolbar and content frame from the content
 * view. unbind() nulls them again.
 */
public class NavigationActivity_ViewBinding implements Unbinder {
    private NavigationActivity target;

    @UiThread
    public NavigationActivity_ViewBinding(NavigationActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent from source or its view has another class; the
        // quoted field name goes into that message.
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.navigation_main_drawerlayout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.navigation_content_frame, "field 'mFrameLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NavigationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so this binding no longer keeps
        // the activity alive.
        this.target = null;

        target.mDrawerLayout = null;
        target.mNavigationView = null;
        target.mToolbar = null;
        target.mFrameLayout = null;
    }
}
