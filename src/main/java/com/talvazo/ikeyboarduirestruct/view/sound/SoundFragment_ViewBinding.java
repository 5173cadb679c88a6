/*
 * Links SoundFragment to its layout. It fills the grid and bottom-bar fields, loads the sound-name
 * string array, and routes clicks on the four sample keys to onPlayKeyAudio. unbind undoes these
 * links and can run only once.
 */
package com.talvazo.ikeyboarduirestruct.view.sound;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvotia.appbaselibrary.widget.FZLoadMoreRecyclerView;
import com.jallalix.inputmethod.R;

/**
 * Holds the four key views so that unbind can remove their listeners later.
 */
public class SoundFragment_ViewBinding implements Unbinder {
  private SoundFragment target;

  private View mDeleteKeyView;

  private View mEnterKeyView;

  private View mSpaceKeyView;

  private View mOtherKeyView;

  @UiThread
  public SoundFragment_ViewBinding(final SoundFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, and the quoted text names the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", FZLoadMoreRecyclerView.class);
    target.mSoundBottomLinearLayout = Utils.findRequiredViewAsType(source, R.id.sound_bottom_ll, "field 'mSoundBottomLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sound_delete_key, "method 'onPlayKeyAudio'");
    mDeleteKeyView = view;
    // DebouncingOnClickListener ignores clicks that come right after one it has already handled,
    // so quick repeated taps play the key sound once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayKeyAudio(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sound_enter_key, "method 'onPlayKeyAudio'");
    mEnterKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayKeyAudio(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sound_space_key, "method 'onPlayKeyAudio'");
    mSpaceKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayKeyAudio(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sound_other_key, "method 'onPlayKeyAudio'");
    mOtherKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayKeyAudio(p0);
      }
    });

    Context context = source.getContext();
    // The array is read straight from resources, and unbind leaves it in place.
    target.mSounds = context.getResources().getStringArray(R.array.sounds_name_list);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoundFragment target = this.target;
    // A second call throws, because target is set to null the first time through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSoundBottomLinearLayout = null;

    mDeleteKeyView.setOnClickListener(null);
    mDeleteKeyView = null;
    mEnterKeyView.setOnClickListener(null);
    mEnterKeyView = null;
    mSpaceKeyView.setOnClickListener(null);
    mSpaceKeyView = null;
    mOtherKeyView.setOnClickListener(null);
    mOtherKeyView = null;
  }
}
