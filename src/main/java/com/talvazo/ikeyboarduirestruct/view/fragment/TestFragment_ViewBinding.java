/*
 * Writes TestFragment's swipe-to-load layout, ParallaxRecyclerView and a FrameLayout into the
 * fragment's fields from the inflated root, and clears all three in unbind. Like the other
 * bindings, it binds once and unbinds once.
 */
package com.talvazo.ikeyboarduirestruct.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.talvazo.ikeyboarduirestruct.view.utils.ParallaxRecyclerView;
import com.jallalix.inputmethod.R;

/**
 * Fills the fragment's bound views from the inflated layout and clears them again on unbind.
 */
public class TestFragment_ViewBinding implements Unbinder {
  private TestFragment target;

  @UiThread
  public TestFragment_ViewBinding(TestFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecycleView'", ParallaxRecyclerView.class);
    // layout_empty must exist in this layout and be a FrameLayout, or binding the whole fragment
    // fails here.
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // From here on this binding holds no fragment, so the fields below are the last link it
    // clears.
    this.target = null;

    target.mSwipeToLoadLayout = null;
    target.mRecycleView = null;
    target.mFrameLayout = null;
  }
}
