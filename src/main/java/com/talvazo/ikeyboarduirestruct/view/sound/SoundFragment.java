/*
 * Shows the key-sound settings page as a two-column grid of sounds, with a bottom bar of sample
 * keys that play audio feedback when tapped. onCreate sets up the shared audio manager and the
 * default preferences. onViewCreated then wires the grid, marks the saved sound in the adapter and
 * keeps the adapter told of the bar's height. onActivityCreated asks SoundsPresenter to load the
 * local sounds, and the presenter answers through showLoadLocalSoundsSuccess or showError.
 * Scrolling hides or shows the bar, and onPause resets the static flags.
 */
package com.talvazo.ikeyboarduirestruct.view.sound;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.android.inputmethod.latin.AudioAndHapticFeedbackManager;
import com.android.inputmethod.latin.settings.Settings;
import com.belvotia.appbaselibrary.base.mvp.FZBasePresenterFragment;
import com.belvotia.appbaselibrary.utils.FZUtils;
import com.belvotia.appbaselibrary.widget.FZLoadMoreRecyclerView;
import com.belvotia.appnetworklibrary.bean.Sound;
import com.belvotia.appnetworklibrary.mvp.sound.SoundContract;
import com.talvazo.ikeyboarduirestruct.view.sound.presenter.SoundsPresenter;
import com.jallalix.inputmethod.R;

import java.util.List;

/**
 * 按键音效设置页面
 */

public class SoundFragment extends FZBasePresenterFragment<SoundsPresenter>
        implements SoundContract.View{

    /**
     * Taken from the manager's singleton in onCreate, after init has been called on it with the
     * activity, and used later to play the sample key sounds.
     */
    private AudioAndHapticFeedbackManager mAudioAndHapticFeedbackManager;
    private SharedPreferences mPre;

    public static final int SWITCH_ITEM_SOUND_FLAG = 0;
    public static final int SAME_ITEM_SOUND_FLAG = 1;
    /**
     * Static, so one value is shared by every instance of this fragment and can be read from other
     * classes; onPause sets this and isRefresh back to false.
     */
    public static boolean isClick = false;
    public static boolean isRefresh = false;

    @BindView(R.id.recycler_view)
    FZLoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.sound_bottom_ll)
    LinearLayout mSoundBottomLinearLayout;
    /**
     * Index 0 is the entry marked as current when key sound is off, and index 1 is the fallback
     * used when it is on.
     */
    @BindArray(R.array.sounds_name_list)
    String[] mSounds;

    private SoundAdapter mSoundAdapter;

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.sound_setting_fragment;
    }

    @Override
    protected SoundsPresenter createPresenter() {
        return new SoundsPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AudioAndHapticFeedbackManager.init(getActivity());
        mAudioAndHapticFeedbackManager = AudioAndHapticFeedbackManager.getInstance();
        mPre = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setUpViewComponent();
    }

    /**
     * 配置页面
     */
    private void setUpViewComponent(){

        // Each normal item takes one of the two columns, while the adapter's bottom view takes the
        // full span count and so fills its own row.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mSoundAdapter.isBottomView(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);

        // Scrolling down the list hides the bottom bar, and scrolling back up shows it again.
        mRecyclerView.setOnScrollListener(new FZLoadMoreRecyclerView.OnScrollListener() {

            @Override
            public void onScrollUp() {
                showBottom(true);
            }

            @Override
            public void onScrollDown() {
                showBottom(false);
            }
        });

        /*
         * 配置 adapter
         */
        mSoundAdapter = new SoundAdapter(getActivity());
        mSoundAdapter.setOnSelectSoundClick(new SoundAdapter.OnSelectSoundClick() {
            @Override
            public void onSoundClick(String newSoundName, int newSoundPos) {

            }

        });

        // The adapter has to be attached before readSoundSetting runs, because that method writes
        // the current sound into mSoundAdapter.
        mRecyclerView.setAdapter(mSoundAdapter);

        readSoundSetting();

        // The listener is removed again in onDestroyView.
        mSoundBottomLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    private void showBottom(boolean show){
        // A bar already shown or hidden as asked returns early, so repeated scroll events don't
        // replay its slide animation.
        if ((mSoundBottomLinearLayout.getVisibility() == View.VISIBLE) == show){
            return;
        }

        // The visibility changes before the animation starts, so a hidden bar slides out through
        // down_from_bottom and a shown bar slides in through up_from_bottom.
        FZUtils.setGone(mSoundBottomLinearLayout, !show);

        Animation animation = AnimationUtils
                .loadAnimation(getContext(), show ? R.anim.up_from_bottom
                        : R.anim.down_from_bottom);

        mSoundBottomLinearLayout.startAnimation(animation);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The load waits until the activity exists, because onRefresh passes getActivity() to the
        // presenter as its context.
        onLazyLoad();
    }

    @Override
    public void onDestroyView() {
        // The field can be null here because the view binding may already have been cleared.
        if (mSoundBottomLinearLayout != null){
            mSoundBottomLinearLayout.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        }
        super.onDestroyView();
    }

    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener(){

        @Override
        public void onGlobalLayout() {
            // Each layout pass sends the bar's current measured height to the adapter as the
            // height of its space view.
            if (mSoundBottomLinearLayout != null){

                int height = mSoundBottomLinearLayout.getMeasuredHeight();
                mSoundAdapter.setSpaceViewHeight(height);
            }
        }
    };

    /**
     * 读取音效设置，并刷新
     */
    private void readSoundSetting(){
        // Example: if sound is on and the stored position is 3, the stored name and 3 are marked.
        // If the stored position is 0, or nothing was saved and the default 1 is read, mSounds[1]
        // at position 1 is marked. If sound is off, mSounds[0] at 0 is marked.
        boolean isSoundEnabled = Settings.readKeypressSoundEnabled(mPre, getResources());
        if (isSoundEnabled){
            String currentSoundName = Settings.readKeySoundSettingName(mPre, mSounds[1]);
            int position = Settings.readKeySoundSettingPosition(mPre, 1);

            // When sound is on, position 0 is never marked; it falls back to mSounds[1] at
            // position 1.
            if (position == 0){
                mSoundAdapter.setCurrentSound(mSounds[1], 1);
            } else {
                mSoundAdapter.setCurrentSound(currentSoundName, position);
            }

        } else {
            mSoundAdapter.setCurrentSound(mSounds[0], 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isClick = false;
        isRefresh = false;
        // Also clears the manager's static play flag, so leaving the page resets that state too.
        AudioAndHapticFeedbackManager.isPlay = false;
    }

    @Override
    protected void onLazyLoad() {
        onRefresh();
    }

    private void onRefresh() {
        mPresenter.loadLocalSounds(getActivity());
    }

    @OnClick({R.id.sound_delete_key, R.id.sound_enter_key, R.id.sound_space_key, R.id.sound_other_key})
    void onPlayKeyAudio(View view){

        // The view shakes along the x axis before the sound plays. If the animation cannot be
        // loaded, the sound still plays.
        final Animation shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_x);
        if (shakeAnimation != null){
            view.startAnimation(shakeAnimation);
        }

        final int id = view.getId();
        // The clicked view's id is passed on, so each of the four keys can map to its own sound in
        // the manager.
        mAudioAndHapticFeedbackManager.prePlayAudioFeedback(id);
    }

    /*
     * 通过presenter进行回调
     */

    /********************************Contract View**************************************************/

    @Override
    public void showError(String errorMsg) {
        // TODO 错误显示
    }

    @Override
    public void showLoadLocalSoundsSuccess(List<Sound> data) {
        // The items are replaced only for a list of two or more sounds; a null, empty or one-item
        // list leaves the grid as it is.
        if (data != null && data.size() > 1){
            mSoundAdapter.clearItems();
            mSoundAdapter.addItems(data);
        }

    }
    /********************************Contract View**************************************************/
}
