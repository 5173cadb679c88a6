/*
 * Shows up to four toolbar buttons that fan out from a toggle along an arc and fold back into it,
 * with a touch-absorbing mask below. Which buttons take part is read from the default shared
 * preferences on each rebuild: initBoolean fills isVisible, getToolBarLeftNum sets NUM, and
 * initAngles picks the ANGLES row whose precomputed XOFFSETS and YOFFSETS the buttons move to.
 * setToolBarLeft must run after the buttons and the toggle rotators exist, because it builds both
 * animator sets from them. The toggle, the mask and each button click drive startExpandAnimator
 * and startShrink, which share the isExpandable flag and cancel whichever set is running.
 */
package com.talvazo.ikeyboarduirestruct.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latin.utils.ResourceUtils;
import com.talvazo.ikeyboarduirestruct.InnerUtils.AnimatorUtil;
import com.talvazo.utils.LogForTest;
import com.jallalix.inputmethod.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpandableButtonsView extends FrameLayout implements
		View.OnClickListener {
	/** mItemOnclickListeners:the onclick Listeners of view({@link #mView}) */
	private HashMap<Integer, OnClickListener> mItemOnclickListeners = new HashMap<>();

	/**
	 * mExpandAnimationSet:{@link AnimatorSet} for expand ;mShrinkAnimationSet:
	 * AnimatorSet for shrink
	 */
	private AnimatorSet mExpandAnimationSet;
	private AnimatorSet mShrinkAnimationSet;

	/** mPopupWindow:popupWindow for tool bar */
	private PopupWindow mPopupWindow;

	/**
	 * Length in milliseconds of both the expand and the shrink set.
	 */
	private int DURATION = 500;

	/**
	 * Passed as start and end values to createScaleAnimator on expand, and in reverse order on
	 * shrink.
	 */
	private float FROM_SCALE = 0.3f;
	private float END_SCALE = 1.2f;

	public final static int MinNum = 2;
	public final static int MaxNum = 4;
    /** !!Attention!!: it will be changed later*/
	public int NUM = 4;
	/**
	 * Arc angles in degrees, one row per button count: row 0 is used when three buttons are
	 * counted, so only its first three entries are reached, and row 1 serves four. The constructor
	 * converts them to radians in place, once per instance.
	 */
	private double[][] ANGLES = {
			{ 6.0, 45.0, 84.0, 0 }, {6.0, 32.0, 58.0, 84.0}};
	/**
	 * Pixel offsets per row and button rank, computed once from RADIUS and ANGLES in the
	 * constructor.
	 */
	private int[][] XOFFSETS;
	private int[][] YOFFSETS;
	private int RADIUS;
	/**
	 * angleNUM:choose configuration from ANGLES.
	 * */
	private int angleNUM;

	/**
	 * Button slots in the order tv1 to tv4, matching the order of isVisible and of the four
	 * preference keys.
	 */
	private View[] mView;
	/**
	 * isVisible:mark whether tool bar has the corresponding button.
	 * */
	private boolean[] isVisible;
	private View mToggleView;
	private View mBottomMaskView;

	private int mMaskViewHeight;

	/**
	 * Set true when an expand starts and false when a shrink starts, not when the animation
	 * finishes; the toggle and the mask use it to choose the direction.
	 */
	private boolean isExpandable;
	/**
	 * Rotate the toggle from 0 to 135 degrees and back; they are created once and added again to
	 * every rebuilt animator set.
	 */
	private final ObjectAnimator mRotateAnimator;
	private final ObjectAnimator mReverseRotateAnimator;


	public ExpandableButtonsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.expandable_layout, this);
		isVisible = new boolean[MaxNum];
		initBoolean();
		NUM = getToolBarLeftNum();
		// One offset row per ANGLES row, with a slot for each of the four buttons.
		this.XOFFSETS = new int[ANGLES.length][MaxNum];
		this.YOFFSETS = new int[ANGLES.length][MaxNum];
		RADIUS = getResources().getDimensionPixelSize(R.dimen.rotate_path_length);
		initAngles();


        // Worked example with RADIUS 100 px: 45° gives x = y = (int)70.7 = 70, and 6° gives x =
        // 99, y = 10, since the int cast truncates.
        for (int j = 0; j < ANGLES.length; j++) {
            for (int i = 0; i < MaxNum; i++) {
                ANGLES[j][i] = Math.toRadians(ANGLES[j][i]);
                XOFFSETS[j][i] = (int) (RADIUS * Math.cos(ANGLES[j][i]));
                YOFFSETS[j][i] = (int) (RADIUS * Math.sin(ANGLES[j][i]));
            }
        }

		mBottomMaskView = findViewById(R.id.bottom_mask);

		// Keyboard height only; when this view is inflated from XML, onFinishInflate then replaces
		// it with the keyboard plus suggestion strip height.
		mMaskViewHeight = ResourceUtils.getCurrentSettingKeyboardHeight(
				getResources(), getContext());
		// Touches on the mask are always consumed; when the buttons are out and no shrink is
		// already running, the touch also folds them back.
		mBottomMaskView.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (!mShrinkAnimationSet.isRunning() && isExpandable) {
							startShrink();
						}
						return true;
					}
				});

		mToggleView = findViewById(R.id.toggle_view);

		this.mView = new View[MaxNum];
		this.mView[0] = findViewById(R.id.tv1);
		this.mView[1] = findViewById(R.id.tv2);
		this.mView[2] = findViewById(R.id.tv3);
		this.mView[3] = findViewById(R.id.tv4);

		this.mView[0].setOnClickListener(this);
		this.mView[1].setOnClickListener(this);
		this.mView[2].setOnClickListener(this);
		this.mView[3].setOnClickListener(this);

		mRotateAnimator = AnimatorUtil.createRotateAnimator(this.mToggleView,
				0.0f, 135.0f);
		mReverseRotateAnimator = AnimatorUtil.createRotateAnimator(
				this.mToggleView, 135.0f, 0.0f);
		// Needs mView and both rotators assigned above, since building the sets reads them.
		setToolBarLeft();

		mToggleView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With NUM at MinNum or below both calls return without change, so the toggle does
				// nothing and isExpandable stays false.
				if (!isExpandable) {
					startExpandAnimator();
				} else {
					startShrink();
				}
			}
		});

	}

	/**
	 * initiate angles
	 */
	public void initAngles(){
		// NUM 4 gives row 1 and NUM 3 gives row 0; with 2 or fewer the result is negative, and the
		// list helpers then add no button animators.
		NUM=getToolBarLeftNum();
		angleNUM = (NUM - MinNum) - 1;  ///!!!attention
	}
	
	
	/**
	 * initiate the animators.
	 */
	void initAnimator() {
		// Re-reads the settings first so the rebuilt sets match the current button choice and
		// count.
		initBoolean();
        initAngles();

		initExpandAnimator();
		initShrinkAnimator();

	}

	public void setToolBarLeft() {
		initAnimator();
		setLeftVisible();

	}

	public void setLeftVisible() {
		// Reads the preferences again, so hide-all turns every button GONE even when its own
		// setting is on.
		initBoolean();
		if (null != this.mView[0]) {
			this.mView[0].setVisibility(isVisible[0] ? View.VISIBLE : View.GONE);
		}
		if (null != this.mView[1]) {
			this.mView[1].setVisibility(isVisible[1] ? View.VISIBLE : View.GONE);
		}
		if (null != this.mView[2]) {
			this.mView[2].setVisibility(isVisible[2] ? View.VISIBLE : View.GONE);
		}
		if (null != this.mView[3]) {
			this.mView[3].setVisibility(isVisible[3] ? View.VISIBLE : View.GONE);
		}
	}
	
    /**
     * Initiate isVisible to identify which button is visible.
     */
	public boolean[] initBoolean() {
		SharedPreferences mPre = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		this.isVisible[0] = Settings.readToolBarSetting(mPre,
				Settings.PREF_TOOL_BAR_THEME);
		this.isVisible[1] = Settings.readToolBarSetting(mPre,
				Settings.PREF_TOOL_BAR_SELECTOR);
		this.isVisible[2] = Settings.readToolBarSetting(mPre,
				Settings.PREF_TOOL_BAR_SIZE);
		this.isVisible[3] = Settings.readToolBarSetting(mPre,
				Settings.PREF_TOOL_BAR_LOCATION);
		// When set, clears all four flags after they are read; getToolBarLeftNum does not read
		// this setting.
		boolean hide_all = Settings.readToolBarSettingHideAll(mPre,
				Settings.PREF_TOOL_BAR_HIDE_ALL);
		if (hide_all == true) {
			for (int i = 0; i < this.isVisible.length; i++) {
				this.isVisible[i] = false;
			}
		}
		// Returns the field array itself, not a copy, so callers see later refreshes.
		return isVisible;
	}

	/**
	 * Get the amount of display buttons.
	 */
	public int getToolBarLeftNum() {
		SharedPreferences mPre = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		// Counts the enabled per-button settings, from 0 to 4; NUM takes this value to gate
		// expansion and pick the arc.
		int number = 0;
		if (Settings.readToolBarSetting(mPre, Settings.PREF_TOOL_BAR_THEME)) {
			number++;
		}
		if (Settings
				.readToolBarSetting(mPre, Settings.PREF_TOOL_BAR_SELECTOR)) {
			number++;
		}
		if (Settings.readToolBarSetting(mPre, Settings.PREF_TOOL_BAR_SIZE)) {
			number++;
		}
		if (Settings.readToolBarSetting(mPre, Settings.PREF_TOOL_BAR_LOCATION)) {
			number++;
		}
		return number;
	}

	@Override
	protected void onFinishInflate() {
		updateViewHeight();
	}

	private void updateViewHeight() {
		mMaskViewHeight = ResourceUtils.getCurrentSettingKeyboardHeight(
				getResources(), getContext())
				+ getResources().getDimensionPixelSize(
						R.dimen.suggestions_strip_height);
		FrameLayout.LayoutParams maskLp = (FrameLayout.LayoutParams) mBottomMaskView
				.getLayoutParams();
		maskLp.height = mMaskViewHeight;
		mBottomMaskView.setLayoutParams(maskLp);
	}

	/**
	 * Replaces the computed mask height with a caller-supplied value in pixels.
	 */
	public void updateViewHeight(int height) {
		mMaskViewHeight = height;
		FrameLayout.LayoutParams maskLp = (FrameLayout.LayoutParams) mBottomMaskView
				.getLayoutParams();
		maskLp.height = mMaskViewHeight;
		mBottomMaskView.setLayoutParams(maskLp);
	}

	public void stopAnimator() {
		if (mShrinkAnimationSet != null && mShrinkAnimationSet.isRunning()) {
			// Cancelling a running shrink fires its cancel callback, so its end handler leaves the
			// buttons and popup as they are.
			mShrinkAnimationSet.cancel();
		}
		if (mExpandAnimationSet != null && mExpandAnimationSet.isRunning()) {
			mExpandAnimationSet.cancel();
		}
	}


    /**
     * Hides the buttons at once without touching isExpandable or the animator sets.
     */
    public void setAllButtonGONE(){
        for (int i = 0; i < MaxNum; i++) {
            mView[i].setVisibility(View.GONE);
        }
    }

	/**
	 * Start the expand animation if more than MinNum buttons are shown.
	 * */
	public void startExpandAnimator() {
		// Both sets are cancelled before the start, so a tap mid-animation does not run two sets
		// at once, and a cut-off shrink does not hide the buttons afterwards.
		if (NUM>MinNum) {
			LogForTest.logW("ExpandableButtonsView : starRotate");
			if (mShrinkAnimationSet.isRunning()) {
				mShrinkAnimationSet.cancel();
			}
			if (mExpandAnimationSet.isRunning()) {
				mExpandAnimationSet.cancel();
			}
			mExpandAnimationSet.start();
			isExpandable = true;
		}
	}

	public void startShrink() {
		if (NUM>MinNum) {
			if (mExpandAnimationSet.isRunning()) {
				mExpandAnimationSet.cancel();
			}
			if (mShrinkAnimationSet.isRunning()) {
				mShrinkAnimationSet.cancel();
			}

			mShrinkAnimationSet.start();
			isExpandable = false;
		}
	}

	/**
	 * Add animations to expand buttons meanwhile.
	 */
	private void listAddExpandAnimator(ArrayList<Animator> animator, int i,
			int j) {
		// Only rows 0 to 2 are accepted; a negative angleNUM, from two or fewer counted buttons,
		// adds nothing.
		if (angleNUM >= 0 && angleNUM <= 2) {
			// i is the button slot and j its rank among visible buttons, so hidden slots are
			// skipped: with slots 0, 2 and 3 visible and row 0 chosen, they take the 6°, 45° and
			// 84° positions.
			animator.add(AnimatorUtil.createTranslationAnimator(mView[i], 0.0f,
					XOFFSETS[angleNUM][j], 0.0f, YOFFSETS[angleNUM][j]));
			animator.add(AnimatorUtil.createScaleAnimator(mView[i], FROM_SCALE,
					END_SCALE));
			animator.add(AnimatorUtil.createRotateAnimator(mView[i], 0.0f,
					360.0f));
		}
	}
	/**
	 * Add animations to shrink buttons meanwhile.
	 */
	private void listAddShrinkAnimator(ArrayList<Animator> animator, int i,
			int j) {
		if (angleNUM >= 0 && angleNUM <= 2) {
			// Mirror of the expand translation and scale, without the spin.
			animator.add(AnimatorUtil.createTranslationAnimator(mView[i],
					XOFFSETS[angleNUM][j], 0.0f, YOFFSETS[angleNUM][j], 0.0f));
			animator.add(AnimatorUtil.createScaleAnimator(mView[i], END_SCALE,
					FROM_SCALE));
		}
	}

	private void initExpandAnimator() {
		LogForTest.logW("ExpandableButtonsView : initExpandAnimator");
		mExpandAnimationSet = new AnimatorSet();
		ArrayList<Animator> animator = new ArrayList<Animator>();
		animator.add(this.mRotateAnimator);
		// j counts only visible buttons, giving each the next arc position.
		int j = 0;
		int i = 0;
		for (; i < MaxNum; i++) {
			if (this.isVisible[i] == true) {
				listAddExpandAnimator(animator, i, j);
				j++;
			}
		}

		// Toggle rotation and every button animator run together under one duration and
		// interpolator.
		this.mExpandAnimationSet.playTogether(animator);
		mExpandAnimationSet.setDuration(DURATION);
		// The interpolator pulls back slightly before moving and overshoots the target before
		// settling, here and on shrink.
		mExpandAnimationSet.setInterpolator(new AnticipateOvershootInterpolator());
		// The buttons are made visible as expansion begins, because a completed shrink left them
		// GONE.
		this.mExpandAnimationSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				resumeViews();
			}
		});

	}
    /**
     * The entrance of expansion
     */
	private void resumeViews() {
		setLeftVisible();
	}

    /**
     * The end of shrink
     */
	private void dismissViews() {
		this.mView[0].setVisibility(View.GONE);
		this.mView[1].setVisibility(View.GONE);
		this.mView[2].setVisibility(View.GONE);
		this.mView[3].setVisibility(View.GONE);
	}
	/**
	 * initiate shrink animator
	 */
	private void initShrinkAnimator() {
		LogForTest.logW("ExpandableButtonsView : initShrinkAnimator");
		mShrinkAnimationSet = new AnimatorSet();
		ArrayList<Animator> animator = new ArrayList<Animator>();
		animator.add(mReverseRotateAnimator); // add reverse animator first
		int i = 0;
		int j = 0;
		for (; i < MaxNum; i++) {
			if (this.isVisible[i] == true) {
				listAddShrinkAnimator(animator, i, j);
				j++;
			}
		}
		this.mShrinkAnimationSet.playTogether(animator);
		mShrinkAnimationSet.setInterpolator(new AnticipateOvershootInterpolator());
		mShrinkAnimationSet.setDuration(DURATION);
		mShrinkAnimationSet.addListener(new AnimatorListenerAdapter() {
			private boolean mCanceled;

			@Override
			public void onAnimationStart(Animator animation) {
				mCanceled = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				// A shrink cut short by a new expand or shrink keeps the buttons and the popup.
				mCanceled = true;
			}

			// Animator also calls onAnimationEnd after onAnimationCancel, hence the flag check.
			@Override
			public void onAnimationEnd(Animator animation) {
				if (mCanceled) {
					return;
				}
				dismissViews();
				// The popup is dismissed only after a shrink runs to its end, so the buttons
				// finish folding before it closes.
				if (null != mPopupWindow && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
			}
		});

	}

	public void setPopupWindow(PopupWindow popupWindow) {
		mPopupWindow = popupWindow;
	}

	/**
	 * Null listeners are ignored rather than stored.
	 */
	public void registerOnClickListener(int id, OnClickListener listener) {
		if (listener != null) {
			mItemOnclickListeners.put(id, listener);
		}
	}

	@Override
	public void onClick(View view) {
		// The shrink starts before the registered handler runs, so the buttons are already folding
		// when it is called.
		startShrink();
		OnClickListener listener = mItemOnclickListeners.get(view.getId());
		if (listener != null) {
			listener.onClick(view);
		}
	}

}
