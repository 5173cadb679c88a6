/*
 * Plays an explosion over any view of one activity. The constructor lays this view over the whole
 * content area, and explode copies the target into a bitmap, hides it, asks the factory for
 * particles and starts a 1024 ms animator that advances them, while onDraw paints every running
 * set. Several explosions can run at once, and each keeps its own particle array in mExplosions
 * until its animator ends.
 */
package com.android.inputmethod.viewexplosion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.android.inputmethod.viewexplosion.factory.FallingParticleFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A transparent overlay on the activity's content. explode(view) hides the view and lets its
 * picture fall apart into the particles that the factory makes from it.
 */
public class ExplosionField extends View {
    private static final long DURATION = 1024;
    private final FallingParticleFactory mParticleFactory;
    private final List<FallingParticleFactory.Particle[]> mExplosions = new ArrayList<>();
    /**
     * This paint is shared by all particles, and each draw call sets its own colour and alpha
     * first.
     */
    private final Paint mPaint = new Paint();

    public ExplosionField(Activity activity, FallingParticleFactory particleFactory) {
        super(activity);
        mParticleFactory = particleFactory;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void explode(View view) {
        int[] viewLocation = new int[2];
        int[] ownLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        getLocationInWindow(ownLocation);
        // The window coordinates of the two views are subtracted to place the target inside this
        // overlay: a view at (100, 400) under an overlay at (0, 75) gets left 100 and top 325.
        int left = viewLocation[0] - ownLocation[0];
        int top = viewLocation[1] - ownLocation[1];
        // Width and height are at least 1 because a zero-sized bitmap can't be created.
        Rect bound = new Rect(left, top, left + Math.max(view.getWidth(), 1), top + Math.max(view.getHeight(), 1));
        Bitmap bitmap = Bitmap.createBitmap(bound.width(), bound.height(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The view is hidden only after its copy is drawn, and INVISIBLE keeps its layout space,
        // so nothing around it shifts.
        view.setVisibility(View.INVISIBLE);

        final FallingParticleFactory.Particle[] particles = mParticleFactory.generateParticles(bitmap, bound);
        mExplosions.add(particles);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (FallingParticleFactory.Particle particle : particles) {
                    particle.advance(animation.getAnimatedFraction());
                }
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Dropping the finished set keeps mExplosions from growing, and the redraw stops
                // onDraw from painting that set again.
                mExplosions.remove(particles);
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (FallingParticleFactory.Particle[] particles : mExplosions) {
            for (FallingParticleFactory.Particle particle : particles) {
                particle.draw(canvas, mPaint);
            }
        }
    }
}
