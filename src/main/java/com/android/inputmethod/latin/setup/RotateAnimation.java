/*
 * Flips a view about the vertical axis through a set centre, pushing it back in depth as it turns.
 * Each frame interpolates the angle, moves and turns a Camera, copies the camera's matrix into the
 * frame's transformation, then shifts that matrix so the turn pivots on the centre.
 */
package com.android.inputmethod.latin.setup;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about the Y axis through (centerX, centerY), from fromDegrees to toDegrees. The
 * camera moves away by depthZ while turning when reverse is true, and back from depthZ when false.
 */
public class RotateAnimation extends Animation {
    private final float mFromDegrees;
    private final float mToDegrees;
    private final float mCenterX;
    private final float mCenterY;
    private final float mDepthZ;
    private final boolean mReverse;
    /**
     * Display density, used to scale down the perspective terms of the matrix.
     */
    private final float mScale;
    /**
     * Made in initialize, which the animation framework calls before any applyTransformation.
     */
    private Camera mCamera;

    public RotateAnimation(Context context, float fromDegrees, float toDegrees, float centerX,
            float centerY, float depthZ, boolean reverse) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mCenterX = centerX;
        mCenterY = centerY;
        mDepthZ = depthZ;
        mReverse = reverse;
        mScale = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear in interpolated time: from 0 to 90 degrees, a time of 0.5 gives 45 degrees.
        final float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
        final Matrix matrix = t.getMatrix();
        // save and restore return the camera to its start each frame, so translations and turns do
        // not pile up from frame to frame.
        mCamera.save();
        // With depthZ 300 and time 0.25, reverse gives z = 75, moving away, and otherwise z = 225,
        // coming back.
        mCamera.translate(0.0f, 0.0f, mDepthZ * (mReverse ? interpolatedTime : 1.0f - interpolatedTime));
        mCamera.rotateY(degrees);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        // The perspective is scaled to the screen density, so the flip looks the same on every screen.
        float[] values = new float[9];
        matrix.getValues(values);
        values[Matrix.MPERSP_0] /= mScale;
        values[Matrix.MPERSP_1] /= mScale;
        matrix.setValues(values);
        // Moving the centre to the origin before the turn and back after it makes the view turn
        // about (mCenterX, mCenterY) rather than its top-left corner.
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}
