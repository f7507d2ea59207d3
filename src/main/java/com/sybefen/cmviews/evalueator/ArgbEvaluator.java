/*
 * TypeEvaluator that moves each ARGB channel of the start colour toward the same channel of the
 * end colour by the fraction.
 */
package com.sybefen.cmviews.evalueator;

import android.animation.TypeEvaluator;

/** Blends two ARGB colours channel by channel. */
public class ArgbEvaluator implements TypeEvaluator<Integer> {
    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int start = startValue;
        int end = endValue;
        // Each channel is start plus fraction times the difference, truncated toward zero.
        // Blending 0xFFFF0000 into 0xFF0000FF at 0.5 gives red 255 + (int)(-127.5) = 128 and blue
        // (int)127.5 = 127, so the result is 0xFF80007F. The unsigned shift keeps alpha between 0
        // and 255.
        int a = (start >>> 24) + (int) (fraction * ((end >>> 24) - (start >>> 24)));
        int r = ((start >> 16) & 0xff) + (int) (fraction * (((end >> 16) & 0xff) - ((start >> 16) & 0xff)));
        int g = ((start >> 8) & 0xff) + (int) (fraction * (((end >> 8) & 0xff) - ((start >> 8) & 0xff)));
        int b = (start & 0xff) + (int) (fraction * ((end & 0xff) - (start & 0xff)));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
