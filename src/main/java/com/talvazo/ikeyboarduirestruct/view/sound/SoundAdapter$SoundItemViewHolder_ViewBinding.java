/*
 * Connects a sound grid row to its layout. Four child views are looked up by id and stored in the
 * holder, and the ll_content view gets a click listener that calls onSelectSound. unbind reverses
 * both steps by nulling the fields and removing the listener, and it throws if called twice.
 */
package com.talvazo.ikeyboarduirestruct.view.sound;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.inputmethod.latin.widget.SquareImageView;
import com.jallalix.inputmethod.R;

public class SoundAdapter$SoundItemViewHolder_ViewBinding implements Unbinder {
  private SoundAdapter.SoundItemViewHolder target;

  /**
   * Kept so that unbind can remove the click listener set on this view.
   */
  private View contentView;

  @UiThread
  public SoundAdapter$SoundItemViewHolder_ViewBinding(final SoundAdapter.SoundItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is absent from the row layout or the view has a
    // different type.
    target.mSoundImg = Utils.findRequiredViewAsType(source, R.id.img_griditem_sound_local, "field 'mSoundImg'", SquareImageView.class);
    target.mCheckView = Utils.findRequiredViewAsType(source, R.id.griditem_check_sound_local, "field 'mCheckView'", ImageView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_item_sound_local, "field 'mLinearLayout'", FrameLayout.class);
    target.mSoundName = Utils.findRequiredViewAsType(source, R.id.name_griditem_sound_local, "field 'mSoundName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_content, "method 'onSelectSound'");
    contentView = view;
    // Butter Knife's debouncing listener drops taps that arrive in quick succession, so a rapid
    // double tap does not run onSelectSound twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectSound(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SoundAdapter.SoundItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSoundImg = null;
    target.mCheckView = null;
    target.mLinearLayout = null;
    target.mSoundName = null;

    // Removing the listener stops the view from calling into a holder whose fields are now null.
    contentView.setOnClickListener(null);
    contentView = null;
  }
}
