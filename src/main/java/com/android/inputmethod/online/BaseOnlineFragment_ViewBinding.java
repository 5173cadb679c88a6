/*
 * Wires BaseOnlineFragment's mRecycleView to the SuperRecyclerView with id recycle_view in the
 * source view, and nulls that field on unbind so the fragment no longer references the view.
 */
package com.android.inputmethod.online;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalix.inputmethod.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class BaseOnlineFragment_ViewBinding implements Unbinder {
  private BaseOnlineFragment target;

  @UiThread
  public BaseOnlineFragment_ViewBinding(BaseOnlineFragment target, View source) {
    this.target = target;

    // Throws if the source has no view with this id or it is not a SuperRecyclerView.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", SuperRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseOnlineFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
  }
}
