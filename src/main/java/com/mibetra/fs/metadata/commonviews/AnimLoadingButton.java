/*
 * Custom button view that draws a filled rounded rectangle and runs a loading and success
 * sequence. startLoading sets a flag so onDraw paints three dots whose colors are cycled by
 * repeating animators; stopLoading(true) then runs morphToCircle, which shrinks the rectangle into
 * a centered circle while blending toward the end color, fades in a success bitmap through
 * showBitmap after 200 ms, and calls morphToButton after 1400 ms to restore the shape and start
 * color. The animators reach the view through ObjectAnimator property setters, and onDraw reads
 * the shared roundRect, currentRadius, paints and bitmap fields they change.
 */
package com.mibetra.fs.metadata.commonviews;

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

import com.mibetra.fs.metadata.R;
import com.sybefen.cmviews.evalueator.ArgbEvaluator;

public class AnimLoadingButton extends View {

    private boolean loading = false;
    /**
     * Corner radius in pixels used while loading, and the resting radius the morphs start from and
     * return to.
     */
    private float cornerRadius = 8;
    /**
     * Radius used when not loading; the morph animators drive it through setRaw.
     */
    private float currentRadius = cornerRadius;
    Paint buttonPaint = new Paint();
    Paint circleFirstPaint = new Paint();
    Paint circleSecondPaint = new Paint();
    Paint circleLastPaint = new Paint();
    /**
     * Resting dot colors: opaque white followed by two more transparent whites; startLoading
     * resets the paints to these before animating.
     */
    int circleFirstColor = 0xffffffff;
    int circleSecondColor = 0x80ffffff;
    int circleLastColor = 0x33ffffff;
    public int startColor;
    private int endColor;

    private ValueAnimator circleFirstAnimator;
    private ValueAnimator circleSecondAnimator;
    private ValueAnimator circleLastAnimator;

    /**
     * Rectangle drawn as the button; null until the first onDraw, then replaced by each value the
     * morph animators produce.
     */
    private RectF roundRect;


    public AnimLoadingButton(Context context) {
        super(context);
        circleFirstPaint.setColor(circleFirstColor);
        circleSecondPaint.setColor(circleSecondColor);
        circleLastPaint.setColor(circleLastColor);
        startColor = Color.parseColor("#fcb058");
        endColor = Color.parseColor("#7fc25d");
        buttonPaint.setColor(startColor);
        bitmapPaint = new Paint();
        // The success icon is decoded once here and scaled at draw time by bitmapScale.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_success);
        showBitmap = false;
    }

    public AnimLoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        circleFirstPaint.setColor(circleFirstColor);
        circleSecondPaint.setColor(circleSecondColor);
        circleLastPaint.setColor(circleLastColor);
        startColor = Color.parseColor("#fcb058");
        endColor = Color.parseColor("#7fc25d");
        buttonPaint.setColor(startColor);
        bitmapPaint = new Paint();
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_success);
        showBitmap = false;
    }

    public AnimLoadingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        circleFirstPaint.setColor(circleFirstColor);
        circleSecondPaint.setColor(circleSecondColor);
        circleLastPaint.setColor(circleLastColor);
        startColor = Color.parseColor("#fcb058");
        endColor = Color.parseColor("#7fc25d");
        buttonPaint.setColor(startColor);
        bitmapPaint = new Paint();
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_success);
        showBitmap = false;
    }

    /**
     * Optional listeners: the first is attached to the whole shrink set, the second only to the
     * bitmap's alpha animator, the third to the restore set.
     */
    private Animator.AnimatorListener firstAnimationListener;
    private Animator.AnimatorListener showImgAnimationListener;
    private Animator.AnimatorListener revertAnimationListener;


    public void setFirstAnimationListener(Animator.AnimatorListener listener) {
        firstAnimationListener = listener;
    }

    public void setShowImgAnimationListener(Animator.AnimatorListener listener) {
        showImgAnimationListener = listener;
    }

    public void setRevertAnimationListener(Animator.AnimatorListener listener) {
        revertAnimationListener = listener;
    }

    /**
     * Target of the "color" property animated during the morphs; it does not invalidate, and the
     * rectangle animator in the same set redraws each frame.
     */
    public void setColor(int color) {
        buttonPaint.setColor(color);
    }

    /**
     * Targets of the dot color animators, which ObjectAnimator finds from the property names used
     * in startLoading; renaming these methods stops the dot animation.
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


    /**
     * Fraction of the bitmap's natural size, going from 0 to 1 while showBitmap animates it.
     */
    float bitmapScale;

    public void setBitmapScale(float scale) {
        this.bitmapScale = scale;
        invalidate();
    }

    /**
     * Also changes the color the morphs start from and return to.
     */
    public void setStartColor(int startColor) {
        this.startColor = startColor;
        buttonPaint.setColor(this.startColor);
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Built lazily because width and height are known only after layout.
        if (roundRect == null) {
            roundRect = new RectF();
            roundRect.right = getWidth();
            roundRect.bottom = getHeight();
        }

        // While loading, the fixed cornerRadius is used and three 10-pixel dots are drawn 40
        // pixels apart around the center; for a 300 by 60 view they sit at x 110, 150 and 190, y
        // 30.
        if (loading) {
            canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, buttonPaint);

            canvas.drawCircle(getWidth() / 2 - 40, getHeight() / 2, 10, circleFirstPaint);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, 10, circleSecondPaint);
            canvas.drawCircle(getWidth() / 2 + 40, getHeight() / 2, 10, circleLastPaint);
        } else {
            canvas.drawRoundRect(roundRect, currentRadius, currentRadius, buttonPaint);
        }

        // The bitmap is rescaled on every frame; a scaled width of 0 or 1 is skipped, which covers
        // the start of the scale animation where bitmapScale is 0 and createScaledBitmap would
        // reject a zero size.
        if (showBitmap) {
            int scaleW = (int) (bitmap.getWidth() * bitmapScale);
            int scaleH = (int) (bitmap.getHeight() * bitmapScale);
            if (scaleW > 1) {
                Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, scaleW, scaleH, true);
                canvas.drawBitmap(scaleBitmap, getWidth() / 2 - scaleW / 2, (getHeight() - scaleH) / 2, bitmapPaint);
            }
        }

    }

    boolean showBitmap;

    /**
     * Resets the dots and starts three infinitely repeating 2000 ms animators, each given the
     * imported ArgbEvaluator; the keyframes are shifted per dot so the opaque color passes from
     * the left dot to the middle and then the right dot before the cycle returns to its start.
     */
    public void startLoading() {
        loading = true;
        showBitmap = false;
        circleFirstPaint.setColor(circleFirstColor);
        circleSecondPaint.setColor(circleSecondColor);
        circleLastPaint.setColor(circleLastColor);
        invalidate();

        circleFirstAnimator = ObjectAnimator.ofInt(this, "circleFirstColor", circleFirstColor, circleSecondColor, circleLastColor, circleSecondColor, circleFirstColor);
        circleFirstAnimator.setEvaluator(new ArgbEvaluator());
        circleSecondAnimator = ObjectAnimator.ofInt(this, "circleSecondColor", circleSecondColor, circleFirstColor, circleSecondColor, circleLastColor, circleSecondColor);
        circleSecondAnimator.setEvaluator(new ArgbEvaluator());
        circleLastAnimator = ObjectAnimator.ofInt(this, "circleLastColor", circleLastColor, circleSecondColor, circleFirstColor, circleSecondColor, circleLastColor);
        circleLastAnimator.setEvaluator(new ArgbEvaluator());

        circleFirstAnimator.setRepeatCount(ValueAnimator.INFINITE);
        circleSecondAnimator.setRepeatCount(ValueAnimator.INFINITE);
        circleLastAnimator.setRepeatCount(ValueAnimator.INFINITE);

        circleFirstAnimator.setDuration(2000);
        circleSecondAnimator.setDuration(2000);
        circleLastAnimator.setDuration(2000);

        circleFirstAnimator.start();
        circleSecondAnimator.start();
        circleLastAnimator.start();
    }

    /**
     * Must follow startLoading, which creates the animators cancelled here. On failure the button
     * just returns to its plain shape with its current color; on success the morph sequence
     * starts.
     */
    public void stopLoading(boolean success) {
        loading = false;
        showBitmap = false;
        circleFirstAnimator.cancel();
        circleSecondAnimator.cancel();
        circleLastAnimator.cancel();

        invalidate();
        if (success) {
            morphToCircle();
        }
    }

    /**
     * Example: for a 300 by 60 view the target is the square from x 120 to 180, so over 400 ms the
     * rectangle narrows from both sides while the radius grows from 8 to 30, giving a circle.
     */
    public void morphToCircle() {
        RectF initRect = new RectF();
        initRect.right = getWidth();
        initRect.bottom = getHeight();

        RectF endRect = new RectF();
        endRect.left = initRect.left + (getWidth() - getHeight()) / 2;
        endRect.right = endRect.left + getHeight();
        endRect.bottom = initRect.top + getHeight();

        ValueAnimator anim = ValueAnimator.ofObject(new MyTypeEvaluator(), initRect, endRect);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                roundRect = (RectF) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });

        // The property names "raw" and "color" resolve to setRaw and setColor.
        ObjectAnimator cornerAnimation = ObjectAnimator.ofFloat(this, "raw", cornerRadius, getHeight() / 2);
        ObjectAnimator colorAnimation = ObjectAnimator.ofInt(this, "color", startColor, endColor);
        colorAnimation.setEvaluator(new ArgbEvaluator());

        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(anim, cornerAnimation, colorAnimation);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setDuration(400);
        if (firstAnimationListener != null) {
            animationSet.addListener(firstAnimationListener);
        }

        animationSet.start();

        // Both delays count from now: the icon starts appearing halfway through the 400 ms shrink,
        // and after 1400 ms the view turns back into a button whatever the listeners do.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showBitmap();
            }
        }, 200);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                morphToButton();
            }
        }, 1400);

    }

    Paint bitmapPaint;
    Bitmap bitmap;

    public void setBitmapAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        invalidate();
    }

    /**
     * Alpha is set to 255 here and then animated up from 0; the listener is added to the alpha
     * animator alone, so its callbacks follow that animator rather than the set.
     */
    public void showBitmap() {
        showBitmap = true;
        bitmapPaint.setAlpha(255);
        bitmapScale = 0f;
        invalidate();
        ValueAnimator alphaAnim = ObjectAnimator.ofInt(this, "bitmapAlpha", 0, 255);
        ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(this, "bitmapScale", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleAnim, alphaAnim);
        animatorSet.setDuration(400);
        if (showImgAnimationListener != null) {
            alphaAnim.addListener(showImgAnimationListener);
        }

        animatorSet.start();
    }

    /**
     * Hides the icon at once, then runs the shrink in reverse over 300 ms: from the centered
     * square back to the full rectangle, radius from half the height to cornerRadius, and color
     * from endColor back to startColor.
     */
    public void morphToButton() {
        showBitmap = false;
        RectF initRect = new RectF();
        initRect.right = getWidth();
        initRect.bottom = getHeight();

        RectF endRect = new RectF();
        endRect.left = initRect.left + (getWidth() - getHeight()) / 2;
        endRect.right = endRect.left + getHeight();
        endRect.bottom = initRect.top + getHeight();

        ValueAnimator anim = ValueAnimator.ofObject(new MyTypeEvaluator(), endRect, initRect);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                roundRect = (RectF) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });

        ObjectAnimator cornerAnimation = ObjectAnimator.ofFloat(this, "raw", getHeight() / 2, cornerRadius);
        ObjectAnimator colorAnimation = ObjectAnimator.ofInt(this, "color", endColor, startColor);
        colorAnimation.setEvaluator(new ArgbEvaluator());

        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(anim, cornerAnimation, colorAnimation);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setDuration(300);
        if (revertAnimationListener != null) {
            animationSet.addListener(revertAnimationListener);
        }
        animationSet.start();
    }

    /**
     * Interpolates only left and right; top and bottom come from the start rectangle, so the
     * height stays fixed.
     */
    public class MyTypeEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolateRect(fraction, (RectF) startValue, (RectF) endValue);
        }

        /**
         * Linear on both edges: with start 0..300, end 120..180 and v 0.5, the result spans
         * 60..240.
         */
        public RectF interpolateRect(float v, RectF start, RectF end) {
            RectF result = new RectF();
            result.top = start.top;
            result.bottom = start.bottom;
            result.left = start.left + (end.left - start.left) * v;
            result.right = start.right - (start.right - end.right) * v;
            return result;
        }
    }

    /**
     * Target of the "raw" property; it does not redraw itself, as the rectangle animator in the
     * same set invalidates each frame.
     */
    public void setRaw(float raw) {
        this.currentRadius = raw;
    }

}
