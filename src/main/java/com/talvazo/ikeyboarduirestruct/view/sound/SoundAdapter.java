/*
 * Lists key-press sounds in a grid followed by one blank spacer row, and applies the chosen sound.
 * A tap on a row runs onSelectSound, which sets shared flags and then calls setCurrentSound.
 * setCurrentSound saves the name and position, switches the key-press sound setting off for
 * position 0 and on for any other, reloads the sound pack and redraws the old and new rows. A row
 * shows as selected when its name equals mCurrentSound. The spacer's height is set through
 * setSpaceViewHeight, whose flag the spacer holder uses on its next bind.
 */
package com.talvazo.ikeyboarduirestruct.view.sound;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.inputmethod.latin.AudioAndHapticFeedbackManager;
import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latin.widget.SquareImageView;
import com.belvotia.appbaselibrary.adpater.FZBaseAbstractMultipleItemAdapter;
import com.belvotia.appbaselibrary.utils.FZToastHelper;
import com.belvotia.appbaselibrary.utils.FZUtils;
import com.belvotia.appbaselibrary.viewholder.FZBaseViewHolder;
import com.belvotia.appnetworklibrary.bean.Sound;
import com.talvazo.ikeyboarduirestruct.InnerUtils.AnimatorUtil;
import com.talvazo.inputmethod.event.AnalyseEvent;
import com.talvazo.utils.KeyBoard;
import com.talvazo.utils.ShowPop;
import com.jallalix.inputmethod.R;

public class SoundAdapter extends FZBaseAbstractMultipleItemAdapter<Sound> {
    /**
     * Singleton that loads the chosen sound pack and plays the preview.
     */
    AudioAndHapticFeedbackManager mAudioAndHapticFeedbackManager;
    /**
     * Index of the selected row. It stays -1 until the first selection, so the first call with any
     * position counts as a change.
     */
    private int mCurrentPosition = -1;
    /*空白View高度*/
    private int mSpaceViewHeight = 100;
    private Context mContext;
    private OnSelectSoundClick mOnSelectSoundClick;
    /*记录是否需要刷新*/
    private boolean isRefreshSpace;
    private String mCurrentSound;
    private SharedPreferences mPre;

    public SoundAdapter(Context context) {
        super(context);
        mContext = context;
        // The single bottom item is the spacer, so it sits at getItemCount() - 1.
        mBottomCount = 1;      //底部Item数量
        mPre = PreferenceManager.getDefaultSharedPreferences(mContext);
        mAudioAndHapticFeedbackManager = AudioAndHapticFeedbackManager.getInstance();
    }

    public void setOnSelectSoundClick(OnSelectSoundClick onSelectSoundClick) {
        mOnSelectSoundClick = onSelectSoundClick;
    }

    /**
     * 设置空间视图高度
     */
    public void setSpaceViewHeight(int height) {
        // Ignores zero, negative and unchanged heights. Example: going from 100 to 240 sets the
        // flag and rebinds the last row, and the spacer holder then applies 240 and clears the
        // flag.
        if (mSpaceViewHeight != height && height > 0) {
            isRefreshSpace = true;
            mSpaceViewHeight = height;
            /*刷新底部空白View*/
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public String getCurrentSound() {
        return mCurrentSound;
    }

    public SharedPreferences getPre() {
        return mPre;
    }

    public void setCurrentSound(String currentSound, int currentPosition) {
        // A repeat tap on the selected row skips all saving and redrawing, but the preview below
        // still plays for any position above 0.
        if (mCurrentPosition != currentPosition) {
            mCurrentSound = currentSound;
            AnalyseEvent.LogEvent(mContext, "AppPage", "Sound", mCurrentSound);
            Settings.restartIME = true;
            Settings.writeKeySoundSettingName(mPre, currentSound);
            Settings.writeKeySoundSettingPosition(mPre, currentPosition);

            // Position 0 turns key-press sound off and any other position turns it on. A toast
            // appears only when the stored setting actually changes.
            boolean isEnable = Settings.readKeypressSoundEnabled(mPre, mContext.getResources());
            if (isEnable && currentPosition == 0) {
                Settings.writeKeypressSoundEnabled(mPre, false);
                FZToastHelper.showToastMessage(mContext.getString(R.string.sound_fragment_sound_off_toast));
            } else if (!isEnable && currentPosition > 0) {
                Settings.writeKeypressSoundEnabled(mPre, true);
                FZToastHelper.showToastMessage(mContext.getString(R.string.sound_fragment_sound_on_toast));
            }
            /*重新加载数据，重新设置*/
            mAudioAndHapticFeedbackManager.setKeySoundPack(currentSound);
            // Redraws the previous row before the index moves, then the new one, so only those two
            // rows rebind.
            notifyItemChanged(mCurrentPosition);
            mCurrentPosition = currentPosition;
            notifyItemChanged(mCurrentPosition);
        }

        if (currentPosition > 0) {
            mAudioAndHapticFeedbackManager.prePlayAudioFeedback(0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentView(ViewGroup parent, int viewType) {
        return new SoundItemViewHolder(mLayoutInflater.inflate(R.layout.griditem_sound, parent, false), this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBottomView(ViewGroup parent) {
        return new SpaceItemViewHolder(mLayoutInflater.inflate(R.layout.include_space_view, parent, false), this);
    }

    public interface OnSelectSoundClick {
        void onSoundClick(String soundName, int currentPosition);
    }

    /**
     * Holder for the bottom spacer. The bound String is ignored; only the adapter's height flag
     * matters.
     */
    static class SpaceItemViewHolder extends FZBaseViewHolder<String> {
        SoundAdapter mAdapter;
        @BindView(R.id.space_view)
        TextView mSpaceView;


        SpaceItemViewHolder(View itemView, SoundAdapter adapter) {
            super(itemView);
            mAdapter = adapter;
        }


        @Override
        public void bindViewData(String data) {
            // Acts only after setSpaceViewHeight has raised the flag, so ordinary rebinds leave
            // the height alone. Clearing the flag afterwards means each change is applied once.
            if (mAdapter.isRefreshSpace) {
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) mSpaceView.getLayoutParams();
                // A view without layout params gets new grid params at full width and the stored
                // height.
                if (layoutParams == null) {
                    layoutParams = new GridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mAdapter.mSpaceViewHeight);
                } else {
                    layoutParams.height = mAdapter.mSpaceViewHeight;
                }
                mSpaceView.setLayoutParams(layoutParams);
                mAdapter.isRefreshSpace = false;
            }
        }
    }

    /**
     * Holder for one sound row. It reads the current sound from its adapter and forwards taps to
     * it.
     */
    class SoundItemViewHolder extends FZBaseViewHolder<Sound> {

        @BindView(R.id.img_griditem_sound_local)
        SquareImageView mSoundImg;
        @BindView(R.id.griditem_check_sound_local)
        ImageView mCheckView;
        @BindView(R.id.name_griditem_sound_local)
        TextView mSoundName;
        @BindView(R.id.ll_item_sound_local)
        FrameLayout mLinearLayout;

        SoundAdapter mAdapter;

        SoundItemViewHolder(View itemView, SoundAdapter adapter) {
            super(itemView);
            mAdapter = adapter;

        }

        @Override
        public void bindViewData(Sound data) {
            if (data != null) {
                mSoundImg.displayImage(data.pictureId, R.drawable.sound_item_img_new);
                mSoundName.setText(data.name);

                // Selection is decided by name, ignoring case, not by position.
                boolean isSelect = isSelectSound(data.name);
                FZUtils.setGone(mCheckView, !isSelect);

                mLinearLayout.setBackgroundResource(isSelect ? R.drawable.font_setting_show_shape_selected : R.drawable.font_setting_show_shape);

                if (isSelect) {
                    AnimatorUtil.startHeartBeat(mCheckView);
                }
            }
        }

        public boolean isSelectSound(String sound) {
            String currentSound = mAdapter.getCurrentSound();
            // Returns false while no sound is chosen, because equalsIgnoreCase returns false for a
            // null argument.
            return sound.equalsIgnoreCase(currentSound);
        }

        @OnClick(R.id.ll_content)
        void onSelectSound(View v) {
            // The row's layout position picks its data, and a null result means the tap has no
            // effect.
            final Sound data = mAdapter.getItemData(getLayoutPosition());
            if (data != null) {
                // isRefresh and isPlay start as true. The test below turns isPlay off when row 0
                // is newly tapped, and turns isRefresh off in every other case.
                SoundFragment.isClick = true;
                SoundFragment.isRefresh = true;
                AudioAndHapticFeedbackManager.isPlay = true;
                // This must run before setCurrentSound, because it reads the sound selected before
                // this tap.
                if (getLayoutPosition() == 0 && !isSelectSound(data.name)) {
                    AudioAndHapticFeedbackManager.isPlay = false;
                } else {
                    SoundFragment.isRefresh = false;
                }
                mAdapter.setCurrentSound(data.name, getLayoutPosition());
                // The heartbeat starts on this row's check mark at once. bindViewData starts it
                // again when the rebind shows the row as selected.
                AnimatorUtil.startHeartBeat(mCheckView);
                if (mAdapter.mOnSelectSoundClick != null) {
                    mAdapter.mOnSelectSoundClick.onSoundClick(data.name, getLayoutPosition());
                }
                // LatinIME.mLatinIME is a static reference. If hideWindow fails, for example
                // because it is null, the exception is only logged.
                try {
                    LatinIME.mLatinIME.hideWindow();//隐藏键盘
                } catch (Exception e) {
                    Log.e("test", "LatinIME.mLatinIME is null");
                }
                // The Handler uses the current thread's looper. After 50 ms the popup and the
                // keyboard are shown again, following the hideWindow call above.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ShowPop.showPopup(SoundAdapter.this.mContext);

                        KeyBoard.showKeyboard();
                    }
                }, 50);


            }
        }
    }
}
