/*
 * Pairs a rectangle with a weight, the form the camera API's focus and metering areas take; both
 * fields are fixed at construction.
 */
package com.pelrofen.camera;

import android.graphics.Rect;

/**
 * Focus and metering areas handed to the camera parameters.
 */
public class FocusManager
{
    public static class FocusArea
    {
        public final Rect rect;
        public final int weight;

        public FocusArea(Rect rect, int weight)
        {
            this.rect = rect;
            this.weight = weight;
        }
    }
}
