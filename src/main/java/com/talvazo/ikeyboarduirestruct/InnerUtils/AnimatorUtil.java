/*
 * Builds ObjectAnimators on a view's rotation, translation and scale for the caller to play, and
 * plays one fixed scale pulse itself. Translation and scale drive both axes from one animator
 * through two PropertyValuesHolders, so the axes stay in step.
 */
package com.talvazo.ikeyboarduirestruct.InnerUtils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Property animators for views. Durations are left to the AnimatorSet that plays them, except
 * for the heart beat, which plays on its own.
 */
public class AnimatorUtil {

    private static final long HEART_BEAT_DURATION = 300;

    public static ObjectAnimator createRotateAnimator(View view, float from, float to) {
        // Rotation is in degrees; with no duration set, the animator's default applies unless its
        // set gives one.
        return ObjectAnimator.ofFloat(view, "rotation", from, to);
    }

    public static Animator createTranslationAnimator(View view, float fromX, float toX, float fromY, float toY) {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("translationX", fromX, toX),
                PropertyValuesHolder.ofFloat("translationY", fromY, toY));
    }

    public static Animator createScaleAnimator(View view, float from, float to) {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", from, to),
                PropertyValuesHolder.ofFloat("scaleY", from, to));
    }

    /**
     * Swells the view once and lets it settle back, to mark a fresh choice.
     */
    public static void startHeartBeat(View view) {
        // The keyframes 1.0, 1.3, 1.0 share 300 ms: the view grows by 30% toward the middle and is
        // back to its size at the end.
        ObjectAnimator beat = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.3f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.3f, 1.0f));
        beat.setDuration(HEART_BEAT_DURATION);
        beat.start();
    }
}
