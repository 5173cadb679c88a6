/*
 * Binds a custom wallpaper theme cell to its WallPaperThemeItemViewHolder. It stores the preview
 * and check-mark image views on the holder and attaches three click listeners: the preview image
 * goes to onPreviewTheme, the edit button to onEditTheme and the delete button to onDeleteTheme.
 * Each clicked view is kept in its own field so that unbind can detach its listener after clearing
 * the holder's fields.
 */
package com.android.inputmethod.latin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallalix.inputmethod.R;

public class WallPaperThemeAdapter$WallPaperThemeItemViewHolder_ViewBinding implements Unbinder {
  private WallPaperThemeAdapter.WallPaperThemeItemViewHolder target;

  private View mPreviewThemeView;

  private View mEditThemeView;

  private View mDeleteThemeView;

  @UiThread
  public WallPaperThemeAdapter$WallPaperThemeItemViewHolder_ViewBinding(final WallPaperThemeAdapter.WallPaperThemeItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The preview image is both a holder field and a click target, so one lookup feeds castView
    // and the listener.
    view = Utils.findRequiredView(source, R.id.custom_thme_grid_img, "field 'mIvPicture' and method 'onPreviewTheme'");
    target.mIvPicture = Utils.castView(view, R.id.custom_thme_grid_img, "field 'mIvPicture'", ImageView.class);
    mPreviewThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviewTheme(p0);
      }
    });
    // The check mark is bound as a field only and gets no listener.
    target.mIvCheckView = Utils.findRequiredViewAsType(source, R.id.griditem_check_custom_theme, "field 'mIvCheckView'", ImageView.class);
    // The edit and delete views get listeners but are not stored on the holder.
    view = Utils.findRequiredView(source, R.id.edit_custom_item, "method 'onEditTheme'");
    mEditThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditTheme();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_custom_item, "method 'onDeleteTheme'");
    mDeleteThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteTheme();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WallPaperThemeAdapter.WallPaperThemeItemViewHolder target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPicture = null;
    target.mIvCheckView = null;

    mPreviewThemeView.setOnClickListener(null);
    mPreviewThemeView = null;
    mEditThemeView.setOnClickListener(null);
    mEditThemeView = null;
    mDeleteThemeView.setOnClickListener(null);
    mDeleteThemeView = null;
  }
}
