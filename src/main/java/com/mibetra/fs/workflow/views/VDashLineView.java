/*
 * Vertical dashed line drawn as a column of rounded rectangles. onMeasure fits as many whole
 * dashes as the offered height allows and trims the measured height to end on a dash, storing the
 * count in lineCount. onDraw then draws that many dashes, one step of dashLength plus dashGap
 * apart. Sizes are kept in dp and converted at each use, so setDashStyle takes effect at the next
 * measure and draw.
 */
package com.mibetra.fs.workflow.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mibetra.fs.common_utils.FSScreen;

public class VDashLineView extends View {


    /**
     * Line width, dash length and gap are all in dp.
     */
    int lineWidth = 2;
    int dashLength = 2;
    int dashGap = 2;

    Paint paint;
    int lineCount;

    public VDashLineView(Context context) {
        super(context);
        init(context, null);
    }

    public VDashLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(Color.parseColor("#dce2e7"));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * The value is passed straight to Paint.setColor, so it must be a colour value, not a resource
     * id.
     */
    public void setLineColor(int resId) {
        paint.setColor(resId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int hh = hSize - FSScreen.dp2px(dashLength);
        // Example with dp2px mapping 1dp to 2px and the default 2dp values: each dash is 4px and
        // each step 8px. For a height of 100, hh = 96 and dashCount = 12, so hm = 13 × 4 + 12 × 4
        // = 100 and lineCount = 13. A height of 101 also gives 100.
        int dashCount = hh / FSScreen.dp2px(dashLength + dashGap);

        // One more dash than gaps, so the measured height starts and ends on a dash.
        int hm = (dashCount + 1) * FSScreen.dp2px(dashLength) + dashCount * FSScreen.dp2px(dashGap);
        int wm = FSScreen.dp2px(lineWidth);
        lineCount = dashCount + 1;
        setMeasuredDimension(wm, hm);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = 0;
        for (int i = 0; i < lineCount; i++) {
            drawDash(canvas, top);
            top = top + FSScreen.dp2px(dashLength + dashGap);
        }
    }

    private void drawDash(Canvas canvas, int y) {

        int w = FSScreen.dp2px(lineWidth);
        int h = FSScreen.dp2px(dashLength);
        Rect rect = new Rect(0, y, w, y + h);
        RectF rectF = new RectF(rect);
        // The corner radii are half the width and half the dash length in whole dp, so the default
        // 2dp gives a 1dp radius and rounded ends. Odd values are rounded down before conversion.
        canvas.drawRoundRect(rectF, FSScreen.dp2px(lineWidth / 2), FSScreen.dp2px(dashLength / 2), paint);

    }

    public void setDashStyle(int lineWidth, int dashLength, int dashGap) {
        this.lineWidth = lineWidth;
        this.dashLength = dashLength;
        this.dashGap = dashGap;
    }
}
