/*
 * Wires SquareImageView's mIvPicture field to the RoundedImageView with id iv_picture inside a
 * source view, and clears that field again on unbind.
 */
package com.android.inputmethod.latin.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalix.inputmethod.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SquareImageView_ViewBinding implements Unbinder {
  private SquareImageView target;

  @UiThread
  public SquareImageView_ViewBinding(SquareImageView target) {
    // The one-argument form searches for the child inside the target view itself.
    this(target, target);
  }

  @UiThread
  public SquareImageView_ViewBinding(SquareImageView target, View source) {
    this.target = target;

    // Throws if no view with this id exists in the source or it is not a RoundedImageView.
    target.mIvPicture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'mIvPicture'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareImageView target = this.target;
    // Unbinding may happen only once, because target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPicture = null;
  }
}
