/*
 * Animation listener that hides its layout once an animation ends; layout must be assigned before
 * the animation finishes.
 */
package com.sybefen.plugin.crm.visit.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class
        VisitSpecialAdapter$3
        extends AnimatorListenerAdapter {
    RelativeLayout layout;

    public void onAnimationEnd(Animator animation) {
        layout.setVisibility(View.GONE);
    }
}
