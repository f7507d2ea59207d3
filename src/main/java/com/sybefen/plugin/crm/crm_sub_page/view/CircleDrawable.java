/*
 * Draws a single filled, anti-aliased circle in one colour, and reports its diameter as both
 * intrinsic width and height, so a view sized from it gets a square of that side.
 */
package com.sybefen.plugin.crm.crm_sub_page.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class CircleDrawable extends Drawable {

    private int color;

    private Paint paint = new Paint();

    private int diameter;

    public CircleDrawable(int color, int diameter) {
        super();
        this.color = color;
        this.diameter = diameter;
        paint.setColor(this.color);
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // The centre and radius use integer division from the canvas origin rather than from
        // getBounds; a diameter of 15 gives centre (7, 7) and radius 7.
        canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the pixels outside the circle stay transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        return diameter;
    }

    @Override
    public int getIntrinsicWidth() {
        return diameter;
    }

}
