/*
 * Connects the spacer row to its layout by storing the space_view TextView in the holder. unbind
 * nulls that field and throws if the binding was already cleared.
 */
package com.talvazo.ikeyboarduirestruct.view.sound;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalix.inputmethod.R;

public class SoundAdapter$SpaceItemViewHolder_ViewBinding implements Unbinder {
  private SoundAdapter.SpaceItemViewHolder target;

  @UiThread
  public SoundAdapter$SpaceItemViewHolder_ViewBinding(SoundAdapter.SpaceItemViewHolder target,
      View source) {
    this.target = target;

    // Fails at once if space_view is absent or is not a TextView.
    target.mSpaceView = Utils.findRequiredViewAsType(source, R.id.space_view, "field 'mSpaceView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoundAdapter.SpaceItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpaceView = null;
  }
}
