/*
 * Fills and clears the fragment's SuperRecyclerView field for ButterKnife. The constructor looks
 * up R.id.recycle_view in the given view and stores it in the target, failing if the view is
 * missing or of another type. unbind sets the field back to null.
 */
package com.android.inputmethod.latin.ui.theme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalix.inputmethod.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class WallPaperCustomFragment_ViewBinding implements Unbinder {
  private WallPaperCustomFragment target;

  @UiThread
  public WallPaperCustomFragment_ViewBinding(WallPaperCustomFragment target, View source) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", SuperRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WallPaperCustomFragment target = this.target;
    // A second unbind throws, because the first unbind drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
  }
}
