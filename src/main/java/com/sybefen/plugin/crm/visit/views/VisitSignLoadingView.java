/*
 * Draws a rounded-rectangle background that shows a three-dot loading pulse, and on a successful
 * sign morphs into a circle, pops an icon, then springs back. startLoading creates three endlessly
 * repeating colour animators that shift brightness across the dots; stopLoading cancels them, so
 * it must come after startLoading, and on success it runs playMorphAnimation. That method narrows
 * clipRect to a centred square while the corner radius grows to half the height and the fill
 * shifts from startColor to endColor. It then schedules the icon reveal at 200 ms and the revert
 * at 1400 ms, and onDraw reads the flags, clipRect, currentRadius and bitmapScale that these
 * animators write.
 */
package com.sybefen.plugin.crm.visit.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.sybefen.cmviews.evalueator.ArgbEvaluator;
import com.sybefen.plugin.crm.R;

public class VisitSignLoadingView extends View {
    /**
     * True while the loading dots are shown; onDraw then uses the fixed roundRadius instead of the
     * animated currentRadius.
     */
    private boolean drawingCircles = false;
    private float roundRadius = 8;
    /**
     * Corner radius used outside loading; animated through setRaw between roundRadius and half the
     * view height.
     */
    private float currentRadius = roundRadius;
    /**
     * Area of the background; null until the first draw, then replaced by each frame of the morph
     * and revert animators.
     */
    private RectF clipRect;
    private ValueAnimator circleFirstAnimator;
    private ValueAnimator circleSecondAnimator;
    private ValueAnimator circleLastAnimator;

    Paint backgroundPaint = new Paint();
    Paint circleFirstPaint = new Paint();
    Paint circleSecondPaint = new Paint();
    Paint circleLastPaint = new Paint();
    int whiteColor = Color.WHITE;
    int halfWhiteColor = Color.parseColor("#80ffffff");
    int quarterWhiteColor = Color.parseColor("#33ffffff");

    /**
     * Fill colour before and after the success morph; the morph animates from it to endColor and
     * the revert back.
     */
    public int startColor;
    private int endColor;

    Paint bitmapPaint;
    Bitmap signBitmap;

    float bitmapScale;
    boolean showBitmap;

    private Animator.AnimatorListener firstAnimationListener;
    private Animator.AnimatorListener showImgAnimationListener;
    private Animator.AnimatorListener revertAnimationListener;

    /**
     * The three constructors run the same setup, so any change to the initial colours or the icon
     * must be repeated in each.
     */
    public VisitSignLoadingView(Context context) {
        super(context);
        circleFirstPaint.setColor(whiteColor);
        circleSecondPaint.setColor(halfWhiteColor);
        circleLastPaint.setColor(quarterWhiteColor);
        startColor = Color.parseColor("#fcb058");
        endColor = Color.parseColor("#7fc25d");
        backgroundPaint.setColor(startColor);
        bitmapPaint = new Paint();
        signBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_success);
        showBitmap = false;
    }

    public VisitSignLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circleFirstPaint.setColor(whiteColor);
        circleSecondPaint.setColor(halfWhiteColor);
        circleLastPaint.setColor(quarterWhiteColor);
        startColor = Color.parseColor("#fcb058");
        endColor = Color.parseColor("#7fc25d");
        backgroundPaint.setColor(startColor);
        bitmapPaint = new Paint();
        signBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_success);
        showBitmap = false;
    }

    public VisitSignLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        circleFirstPaint.setColor(whiteColor);
        circleSecondPaint.setColor(halfWhiteColor);
        circleLastPaint.setColor(quarterWhiteColor);
        startColor = Color.parseColor("#fcb058");
        endColor = Color.parseColor("#7fc25d");
        backgroundPaint.setColor(startColor);
        bitmapPaint = new Paint();
        signBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_success);
        showBitmap = false;
    }

    public void setFirstAnimationListener(Animator.AnimatorListener listener) {
        this.firstAnimationListener = listener;
    }

    public void setShowImgAnimationListener(Animator.AnimatorListener listener) {
        this.showImgAnimationListener = listener;
    }

    public void setRevertAnimationListener(Animator.AnimatorListener listener) {
        this.revertAnimationListener = listener;
    }

    /**
     * Target of the "color" property animators; it does not invalidate, because the rect animator
     * running alongside redraws each frame.
     */
    public void setColor(int color) {
        backgroundPaint.setColor(color);
    }

    /**
     * This and the next two setters are called by reflection from the circle animators through
     * their property names, so renaming them stops the pulse without a compile error.
     */
    public void setCircleFirstColor(int color) {
        circleFirstPaint.setColor(color);
        invalidate();
    }

    public void setCircleSecondColor(int color) {
        circleSecondPaint.setColor(color);
        invalidate();
    }

    public void setCircleLastColor(int color) {
        circleLastPaint.setColor(color);
        invalidate();
    }

    public void setBitmapScale(float scale) {
        bitmapScale = scale;
        invalidate();
    }

    /**
     * Also changes what the morph starts from and what the revert returns to.
     */
    public void setStartColor(int color) {
        this.startColor = color;
        backgroundPaint.setColor(this.startColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sized lazily on first draw because width and height are zero before layout; later draws
        // keep whatever rect the animators left.
        if (clipRect == null) {
            clipRect = new RectF();
            clipRect.right = getWidth();
            clipRect.bottom = getHeight();
        }
        if (drawingCircles) {
            // 画背景
            canvas.drawRoundRect(clipRect, roundRadius, roundRadius, backgroundPaint);
            // 画圆圈
            canvas.drawCircle(getWidth() / 2 - 40, getHeight() / 2, 10, circleFirstPaint);
            // The three dots sit 40 px apart around the centre with a 10 px radius; for example, a
            // 300 px wide view puts them at x 110, 150 and 190.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, 10, circleSecondPaint);
            canvas.drawCircle(getWidth() / 2 + 40, getHeight() / 2, 10, circleLastPaint);
        } else {
            canvas.drawRoundRect(clipRect, currentRadius, currentRadius, backgroundPaint);
        }

        if (showBitmap) {
            // Scaled size follows bitmapScale; at scale 0.5 a 96 px icon is drawn at 48 px,
            // centred.
            int scaleBitmapWidth = (int) (signBitmap.getWidth() * bitmapScale);
            int scaleBitmapHeight = (int) (signBitmap.getHeight() * bitmapScale);
            // Skips the first frames where the scaled width is 0 or 1, since createScaledBitmap
            // rejects a zero size.
            if (scaleBitmapWidth > 1) {
                // 画图标
                canvas.drawBitmap(Bitmap.createScaledBitmap(signBitmap, scaleBitmapWidth, scaleBitmapHeight, true),
                        getWidth() / 2 - scaleBitmapWidth / 2, (getHeight() - scaleBitmapHeight) / 2, bitmapPaint);
            }
        }
    }

    public void startLoading() {
        drawingCircles = true;
        showBitmap = false;
        // Colours are reset so a restarted pulse begins from the same phase, and new animators are
        // created on each call.
        circleFirstPaint.setColor(whiteColor);
        circleSecondPaint.setColor(halfWhiteColor);
        circleLastPaint.setColor(quarterWhiteColor);
        invalidate();

        // Each dot cycles through the same five keyframes shifted by one step, so the brightest
        // colour travels from the first dot to the last.
        circleFirstAnimator = ObjectAnimator.ofInt(this, "circleFirstColor", whiteColor, halfWhiteColor, quarterWhiteColor, halfWhiteColor, whiteColor);
        circleFirstAnimator.setEvaluator(new ArgbEvaluator());
        circleSecondAnimator = ObjectAnimator.ofInt(this, "circleSecondColor", halfWhiteColor, whiteColor, halfWhiteColor, quarterWhiteColor, halfWhiteColor);
        circleSecondAnimator.setEvaluator(new ArgbEvaluator());
        circleLastAnimator = ObjectAnimator.ofInt(this, "circleLastColor", quarterWhiteColor, halfWhiteColor, whiteColor, halfWhiteColor, quarterWhiteColor);
        circleLastAnimator.setEvaluator(new ArgbEvaluator());

        // A repeat count of -1 is ValueAnimator.INFINITE, so the pulse only ends in stopLoading;
        // each cycle lasts 2000 ms.
        circleFirstAnimator.setRepeatCount(-1);
        circleSecondAnimator.setRepeatCount(-1);
        circleLastAnimator.setRepeatCount(-1);
        circleFirstAnimator.setDuration(2000);
        circleSecondAnimator.setDuration(2000);
        circleLastAnimator.setDuration(2000);
        circleFirstAnimator.start();
        circleSecondAnimator.start();
        circleLastAnimator.start();
    }

    public void stopLoading(boolean signSuccess) {
        drawingCircles = false;
        showBitmap = false;
        // Requires a prior startLoading, which creates these animators; without it they are null.
        circleFirstAnimator.cancel();
        circleSecondAnimator.cancel();
        circleLastAnimator.cancel();
        invalidate();
        if (signSuccess) {
            playMorphAnimation();
        }
    }

    public void playMorphAnimation() {
        RectF initRect = new RectF();
        initRect.right = getWidth();
        initRect.bottom = getHeight();
        RectF endRect = new RectF();
        // The end rect is a square whose side equals the height, centred horizontally; width 300
        // and height 100 give left 100, right 200, bottom 100. The subtraction is integer, so an
        // odd difference rounds down.
        endRect.left = initRect.left + (getWidth() - getHeight()) / 2;
        endRect.right = endRect.left + getHeight();
        endRect.bottom = initRect.top + getHeight();

        // Only left and right move, so the shape narrows without changing height.
        ValueAnimator rectAnimator = ValueAnimator.ofObject(new MyTypeEvaluator(), initRect, endRect);
        rectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                clipRect = (RectF) animation.getAnimatedValue();
                invalidate();
            }
        });

        // "raw" maps to setRaw; ending at half the height turns the square into a circle, for
        // example a radius of 50 for a 100 px tall view.
        ObjectAnimator radiusAnimator = ObjectAnimator.ofFloat(this, "raw", roundRadius, getHeight() / 2);
        ObjectAnimator colorAnimator = ObjectAnimator.ofInt(this, "color", startColor, endColor);
        colorAnimator.setEvaluator(new ArgbEvaluator());

        AnimatorSet set = new AnimatorSet();
        set.playTogether(rectAnimator, radiusAnimator, colorAnimator);
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(400);
        // This listener sees the 400 ms shape change, not the icon or revert steps.
        if (firstAnimationListener != null) {
            set.addListener(firstAnimationListener);
        }
        set.start();

        // Both callbacks are timed from this call: the icon starts 200 ms in, mid-morph, and the
        // revert at 1400 ms, about 800 ms after the icon animation finishes.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                playShowBitmapAnimation();
            }
        }, 200);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                playRevertAnimation();
            }
        }, 1400);
    }

    public void setBitmapAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        invalidate();
    }

    public void playShowBitmapAnimation() {
        showBitmap = true;
        bitmapPaint.setAlpha(255);
        // Scale starts at 0, so the first frames draw nothing until the width test in onDraw
        // passes.
        bitmapScale = 0f;
        invalidate();

        ObjectAnimator alphaAnimator = ObjectAnimator.ofInt(this, "bitmapAlpha", 0, 255);

        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(this, "bitmapScale", 0, 1f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleAnimator, alphaAnimator);
        set.setDuration(400);
        if (showImgAnimationListener != null) {
            // Attached to the alpha animator alone, which runs the same 400 ms as the scale.
            alphaAnimator.addListener(showImgAnimationListener);
        }
        set.start();
    }

    public void playRevertAnimation() {
        showBitmap = false;
        RectF initRect = new RectF();
        initRect.right = getWidth();
        initRect.bottom = getHeight();
        RectF endRect = new RectF();
        endRect.left = initRect.left + (getWidth() - getHeight()) / 2;
        endRect.right = endRect.left + getHeight();
        endRect.bottom = initRect.top + getHeight();

        // Runs the morph in reverse over 300 ms: the square grows back to full width, the radius
        // returns to roundRadius and the colour to startColor.
        ValueAnimator rectAnimator = ValueAnimator.ofObject(new MyTypeEvaluator(), endRect, initRect);
        rectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                clipRect = (RectF) animation.getAnimatedValue();
                invalidate();
            }
        });

        ObjectAnimator radiusAnimator = ObjectAnimator.ofFloat(this, "raw", getHeight() / 2, roundRadius);
        ObjectAnimator colorAnimator = ObjectAnimator.ofInt(this, "color", endColor, startColor);
        colorAnimator.setEvaluator(new ArgbEvaluator());

        AnimatorSet set = new AnimatorSet();
        set.playTogether(rectAnimator, radiusAnimator, colorAnimator);
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(300);
        if (revertAnimationListener != null) {
            set.addListener(revertAnimationListener);
        }

        set.start();
    }

    /**
     * Does not invalidate; the rect animator running in the same set triggers the redraws.
     */
    public void setRaw(float raw) {
        currentRadius = raw;
    }


    /**
     * Evaluator for the RectF values used by the morph and revert.
     */
    public class MyTypeEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float t, Object startValue, Object endValue) {
            return interpolateRect(t, (RectF) startValue, (RectF) endValue);
        }

        /**
         * Keeps top and bottom from the start rect and moves left and right linearly; at t 0.5
         * from 0..300 to 100..200 it gives 50..250. A new RectF is returned each frame, so
         * assigning it to clipRect never aliases the endpoints.
         */
        public RectF interpolateRect(float t, RectF startValue, RectF endValue) {
            RectF result = new RectF();
            result.top = startValue.top;
            result.bottom = startValue.bottom;
            result.left = startValue.left + (endValue.left - startValue.left) * t;
            result.right = startValue.right - (startValue.right - endValue.right) * t;
            return result;
        }

    }
}
