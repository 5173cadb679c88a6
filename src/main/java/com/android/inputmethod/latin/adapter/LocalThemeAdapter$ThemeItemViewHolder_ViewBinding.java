/*
 * Attaches a theme grid cell's views to its LocalThemeAdapter.ThemeItemViewHolder. The constructor
 * finds the preview image, check mark and content row by id, stores them on the holder, and routes
 * clicks on the row to onSelectTheme. unbind undoes this by nulling the holder's fields and
 * detaching the row's listener, and it may run only once per binding.
 */
package com.android.inputmethod.latin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallalix.inputmethod.R;

import net.wujingchao.android.view.SimpleTagImageView;

public class LocalThemeAdapter$ThemeItemViewHolder_ViewBinding implements Unbinder {
  private LocalThemeAdapter.ThemeItemViewHolder target;

  private View mSelectThemeView;

  @UiThread
  public LocalThemeAdapter$ThemeItemViewHolder_ViewBinding(final LocalThemeAdapter.ThemeItemViewHolder target,
      View source) {
    this.target = target;

    target.mIvPicture = Utils.findRequiredViewAsType(source, R.id.img_griditem_theme_personal, "field 'mIvPicture'", SimpleTagImageView.class);
    target.mCheckView = Utils.findRequiredViewAsType(source, R.id.griditem_check_theme_personal, "field 'mCheckView'", ImageView.class);
    View view;
    // A single lookup feeds both the mLinearLayout field and the click listener, and the view is
    // kept in mSelectThemeView so that unbind can detach it.
    view = Utils.findRequiredView(source, R.id.ll_content, "field 'mLinearLayout' and method 'onSelectTheme'");
    target.mLinearLayout = Utils.castView(view, R.id.ll_content, "field 'mLinearLayout'", LinearLayout.class);
    mSelectThemeView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so onSelectTheme runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectTheme(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalThemeAdapter.ThemeItemViewHolder target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPicture = null;
    target.mCheckView = null;
    target.mLinearLayout = null;

    mSelectThemeView.setOnClickListener(null);
    mSelectThemeView = null;
  }
}
