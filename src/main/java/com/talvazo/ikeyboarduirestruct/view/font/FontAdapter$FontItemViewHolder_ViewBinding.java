/*
 * Connects a font grid cell's views to its FontItemViewHolder. The constructor looks up the
 * preview, check mark and name views, stores them in the holder's fields, and routes clicks on
 * ll_content to onSelectFont. unbind reverses this by clearing the fields and the listener, and it
 * may run only once.
 */
package com.talvazo.ikeyboarduirestruct.view.font;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallalix.inputmethod.R;

public class FontAdapter$FontItemViewHolder_ViewBinding implements Unbinder {
  private FontAdapter.FontItemViewHolder target;

  /**
   * Kept so unbind can remove the click listener later.
   */
  private View llContentView;

  @UiThread
  public FontAdapter$FontItemViewHolder_ViewBinding(final FontAdapter.FontItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws; the quoted text names the field in that
    // error.
    target.mFontPreview = Utils.findRequiredViewAsType(source, R.id.preview_griditem_font_personal, "field 'mFontPreview'", TextView.class);
    target.mCheckView = Utils.findRequiredViewAsType(source, R.id.griditem_check_font_personal, "field 'mCheckView'", ImageView.class);
    target.mFontName = Utils.findRequiredViewAsType(source, R.id.name_griditem_font_personal, "field 'mFontName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_content, "method 'onSelectFont'");
    llContentView = view;
    // The debouncing listener drops clicks that follow one another too quickly, so one tap selects
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectFont(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FontAdapter.FontItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFontPreview = null;
    target.mCheckView = null;
    target.mFontName = null;

    // Removing the listener lets go of the anonymous class that holds the holder.
    llContentView.setOnClickListener(null);
    llContentView = null;
  }
}
