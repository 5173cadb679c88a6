/*
 * Binds the fragment's recycle_view to mRecycleView, throwing if it is missing or not a
 * SuperRecyclerView, and clears the field again in unbind.
 */
package com.talvazo.ikeyboarduirestruct.view.font;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalix.inputmethod.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class FontPersonalFragment_ViewBinding implements Unbinder {
  private FontPersonalFragment target;

  @UiThread
  public FontPersonalFragment_ViewBinding(FontPersonalFragment target, View source) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", SuperRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FontPersonalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw instead of repeating the work.
    this.target = null;

    target.mRecycleView = null;
  }
}
