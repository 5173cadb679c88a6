/*
 * Writes MineFragment's swipe-to-load layout and its ParallaxRecyclerView into the fragment's
 * fields from the view passed in, and clears both in unbind. Build it with the fragment's inflated
 * root; once unbound it cannot bind again.
 */
package com.talvazo.ikeyboarduirestruct.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.talvazo.ikeyboarduirestruct.view.utils.ParallaxRecyclerView;
import com.jallalix.inputmethod.R;

/**
 * Fills the fragment's bound views from the inflated layout and clears them again on unbind.
 */
public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'", SwipeToLoadLayout.class);
    // The view under swipe_target must be a ParallaxRecyclerView; a plain RecyclerView there fails
    // the type check.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecycleView'", ParallaxRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first is what makes a later unbind hit the check above.
    this.target = null;

    target.mSwipeToLoadLayout = null;
    target.mRecycleView = null;
  }
}
