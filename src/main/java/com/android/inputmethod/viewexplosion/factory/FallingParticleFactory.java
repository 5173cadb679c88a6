/*
 * Turns a view's bitmap into a grid of 8 px squares coloured from sampled pixels. ExplosionField
 * calls advance with the animation fraction, then draw, on every frame. Each particle picks its
 * random drift and fall once, when it is created, so advance only has to compute the position for
 * a fraction from 0 to 1.
 */
package com.android.inputmethod.viewexplosion.factory;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

/**
 * Cuts a view's picture into small squares, each of the colour of its pixel, that drift sideways,
 * fall below the view and fade out.
 */
public class FallingParticleFactory {
    private static final int PART_SIZE = 8;
    private final Random mRandom = new Random();

    public Particle[] generateParticles(Bitmap bitmap, Rect bound) {
        // Each side has at least one cell, so a 100 x 30 view gives 12 x 3 = 36 particles, and a
        // view narrower than 8 px still gets one column.
        int cols = Math.max(1, bound.width() / PART_SIZE);
        int rows = Math.max(1, bound.height() / PART_SIZE);
        Particle[] particles = new Particle[cols * rows];
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                // Samples are spread evenly over the bitmap: with 12 columns on a 100 px bitmap,
                // column 11 reads x = 11 * 100 / 12 = 91.
                int color = bitmap.getPixel(col * bitmap.getWidth() / cols, row * bitmap.getHeight() / rows);
                particles[row * cols + col] = new Particle(color, bound.left + col * PART_SIZE,
                        bound.top + row * PART_SIZE, bound, mRandom);
            }
        }
        return particles;
    }

    public static class Particle {
        private final int mColor;
        private final float mStartX;
        private final float mStartY;
        private final float mDriftX;
        private final float mFallY;
        private float mX;
        private float mY;
        private float mAlpha = 1f;

        Particle(int color, float x, float y, Rect bound, Random random) {
            mColor = color;
            mStartX = mX = x;
            mStartY = mY = y;
            // The drift ranges from minus half to plus half the view width, and the fall is three
            // to six times the view height.
            mDriftX = (random.nextFloat() - 0.5f) * bound.width();
            mFallY = (1f + random.nextFloat()) * bound.height() * 3;
        }

        public void advance(float factor) {
            mX = mStartX + mDriftX * factor;
            // The squared factor makes the fall speed up: halfway through, a square has dropped a
            // quarter of its distance, while its drift and fade are linear.
            mY = mStartY + mFallY * factor * factor;
            mAlpha = 1f - factor;
        }

        public void draw(Canvas canvas, Paint paint) {
            paint.setColor(mColor);
            // setColor also sets alpha, so the fade has to be applied after it, scaled from the
            // colour's own alpha.
            paint.setAlpha((int) (Color.alpha(mColor) * mAlpha));
            canvas.drawRect(mX, mY, mX + PART_SIZE, mY + PART_SIZE, paint);
        }
    }
}
