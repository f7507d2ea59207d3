/*
 * Draws a looping arc spinner. A ValueAnimator moves fraction from 0 to 1 once per cycle, and its
 * listener stores the value and asks for a redraw. draw turns that single number into both the
 * arc's start angle and its sweep. onBoundsChange sets the rectangle the arc is drawn in. start
 * and stop only drive the animator, so the last fraction is the only state carried between frames.
 */
package com.afollestad.materialdialogs.progress;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Indeterminate spinner: an arc of the given color and stroke width that turns round and grows
 * and shrinks while it runs.
 */
public class CircularProgressDrawable extends Drawable implements Animatable {
    /**
     * Length of one cycle in milliseconds: a full turn plus one grow-and-shrink of the sweep. The
     * animator repeats it without end.
     */
    private static final int CYCLE_MILLIS = 1333;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float borderWidth;
    private final RectF arcBounds = new RectF();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * Last animated value, from 0 to 1. The animator's listener writes it and draw reads it; it
     * keeps its value after stop, so the arc stays where it stopped.
     */
    private float fraction;

    public CircularProgressDrawable(int color, float borderWidth) {
        this.borderWidth = borderWidth;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(color);
        animator.setDuration(CYCLE_MILLIS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The stroke is centred on the arc's path, so half the stroke width is pulled in to keep
        // the stroke inside bounds, plus half a pixel more. With borderWidth 4 the inset is 2.5 on
        // each side.
        float inset = borderWidth / 2f + .5f;
        arcBounds.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
    }

    @Override
    public void draw(Canvas canvas) {
        // The sweep grows from 20 to 290 degrees in the first half of a cycle and shrinks back in
        // the second, while the whole arc turns once.
        float wave = fraction < .5f ? fraction * 2 : (1 - fraction) * 2;
        float sweep = 20 + 270 * wave;
        float start = fraction * 360 - 90;
        canvas.drawArc(arcBounds, start, sweep, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // Without this check, a second start would restart the animation at fraction 0 and make
        // the arc jump.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
