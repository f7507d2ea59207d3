/*
 * Slides a target view down by its own height when the vertical scroll grows by at least 7, and
 * back to 0 when it shrinks by at least 7. The hidden flag makes each direction animate only once.
 * The view and the observable are held weakly.
 */
package com.mibetra.fs.metadata.commonviews.scroll_behavior;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.View;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;

public class ScrollHideBehavior implements IScrollBehavior {
    private final Interpolator interpolator = new LinearOutSlowInInterpolator();
    private final int threshold = 7;
    private boolean hidden = false;
    private WeakReference<View> targetView;
    private WeakReference<ScrollObservable> observable;
    private ViewPropertyAnimatorCompat animator;
    private int scrollDelta;

    public ScrollHideBehavior(){

    }

    public void attach(View targetView, ScrollObservable observable){
        if(observable != null && targetView != null){
            this.observable = new WeakReference<>(observable);
            this.targetView = new WeakReference<View>(targetView);
            this.observable.get().addScrollListener(this);
        }
    }

    public void hide(){
        // A fake delta of t minus oldT = 7 meets the threshold and takes the hide path.
        onScrolled(0, threshold, 0, 0);
    }

    private void animateTranslation(View targetView, int translationY){
        prepareAnimator(targetView);
        animator.translationY(translationY).start();
    }

    private void prepareAnimator(View targetView){
        // The animator is built for the first view passed in; later calls cancel any running
        // animation and reuse the animator for a new target value.
        if(animator == null){
            animator = ViewCompat.animate(targetView);
            animator.setDuration(300);
            animator.setInterpolator(interpolator);
        }else{
            animator.cancel();
        }
    }


    @Override
    public void onScrolled(int l, int t, int oldL, int oldT) {
        scrollDelta = t - oldT;
        // Smaller moves, such as a delta of 5, are ignored and leave the state unchanged.
        if(Math.abs(scrollDelta) >= threshold){
            if(scrollDelta > 0){
                if(!hidden){
                    hidden = true;
                    animateTranslation(targetView.get(), targetView.get().getHeight());
                }
            }else if(scrollDelta < 0){
                if(hidden){
                    hidden = false;
                    animateTranslation(targetView.get(), 0);
                }
            }
        }
    }
}
