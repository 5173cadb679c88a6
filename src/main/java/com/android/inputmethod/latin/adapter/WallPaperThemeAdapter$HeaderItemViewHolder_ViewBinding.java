/*
 * Connects the wallpaper grid's header cell to its HeaderItemViewHolder: clicks on the ll_content
 * view call onCreatedTheme, and unbind removes that listener. No holder fields are assigned; the
 * clicked view is kept only so that its listener can be detached.
 */
package com.android.inputmethod.latin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallalix.inputmethod.R;

public class WallPaperThemeAdapter$HeaderItemViewHolder_ViewBinding implements Unbinder {
  private WallPaperThemeAdapter.HeaderItemViewHolder target;

  private View mCreatedThemeView;

  @UiThread
  public WallPaperThemeAdapter$HeaderItemViewHolder_ViewBinding(final WallPaperThemeAdapter.HeaderItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The layout must contain ll_content, or this required lookup fails.
    view = Utils.findRequiredView(source, R.id.ll_content, "method 'onCreatedTheme'");
    mCreatedThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreatedTheme();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WallPaperThemeAdapter.HeaderItemViewHolder target = this.target;
    // The first unbind nulls target, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    mCreatedThemeView.setOnClickListener(null);
    mCreatedThemeView = null;
  }
}
