/*
 * Draws one straight line through the view's center, vertical by default and rotated about the
 * center by a configurable angle, in a configurable color and width. Attributes are read once at
 * construction. The setters store new values and invalidate, and onDraw reapplies color and width
 * on every frame.
 */
package com.sybefen.plugin.crm.common_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.sybefen.plugin.crm.R;

/**
 * 类说明: 竖直分割线
 *
 ***/
public class UprightDivider extends View {

    /**
     * Angle in degrees; positive values rotate clockwise on the canvas.
     */
    private int rotateAngle;
    private int color;
    /**
     * Width in dp, converted to pixels at draw time; the default is 0.5dp.
     */
    private float strokeWidth;
    private Paint paint;
    private DisplayMetrics displayMetrics;

    public UprightDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initPaint();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.upright_divider);
        rotateAngle = typedArray.getInt(R.styleable.upright_divider_rotateAngle, 0);
        color = typedArray.getColor(R.styleable.upright_divider_dividerColor, Color.parseColor("#ffffff"));
        // Read as a plain float rather than a dimension, so the number is always treated as dp.
        strokeWidth = typedArray.getFloat(R.styleable.upright_divider_dividerWidth, 0.5f);
        typedArray.recycle();
    }

    private void initPaint() {
        displayMetrics = getContext().getResources().getDisplayMetrics();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);
        // Converting on every draw keeps the width correct after setStrokeWidth without touching
        // the Paint in the setter.
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, displayMetrics));
        // save and restore confine the rotation to this line so it does not affect later drawing
        // on the canvas.
        canvas.save();
        // The line always spans the view's height, so with 90 degrees it turns horizontal but its
        // length equals the height, not the width.
        canvas.rotate(rotateAngle, getWidth() / 2, getHeight() / 2);
        canvas.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight(), paint);
        canvas.restore();
    }

    /**
     * 设置旋转角度
     */
    public void setRotateAngle(int rotateAngle) {
        this.rotateAngle = rotateAngle;
        // invalidate must be called on the UI thread, unlike postInvalidate.
        this.invalidate();
    }

    /**
     * 设置颜色
     */
    public void setColor(int color) {
        this.color = color;
        this.invalidate();
    }

    /**
     * 设置画笔粗细
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        this.invalidate();
    }
}
