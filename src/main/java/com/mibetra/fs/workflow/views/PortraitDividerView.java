/*
 * Vertical column of evenly spaced filled rectangles drawn in a single colour. onMeasure works out
 * the rectangle height, width, count and gap from the height it is given, in one of two modes.
 * onDraw then stacks rectNum rectangles from the top, each rectHeight tall and separated by gap.
 * The setters only store values that are used at the next measure. paintColor is read once, when
 * onDraw first creates the paint.
 */
package com.mibetra.fs.workflow.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PortraitDividerView extends View {
    /**
     * MEASURE_BY_COUNT keeps rectNum fixed and derives rectHeight. MEASURE_BY_HEIGHT keeps
     * rectHeight fixed and derives rectNum.
     */
    public static int MEASURE_BY_COUNT = 0;
    public static int MEASURE_BY_HEIGHT = 1;
    private float rectWidth;
    private float gap;
    /**
     * 默认是根据高度测量
     */
    private int measureType = MEASURE_BY_HEIGHT;
    /**
     * 矩形的高度
     */
    private float rectHeight = 10f;
    /**
     * Used as given in count mode; overwritten from the height in height mode.
     */
    private int rectNum = 3;
    /**
     * 分隔符比例 = gap / rectHeight;
     */
    private float dividerScale = 1.2f;
    /**
     * 矩形宽度比例 = rectWidth / rectHeight;
     */
    private float rectWidthScale = 0.7f;

    private int paintColor = Color.parseColor("#cccccc");
    private Paint paint;
    private RectF rect;

    public PortraitDividerView(Context context) {
        super(context);
        init();
    }

    public PortraitDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PortraitDividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        rect = new RectF();
    }

    public void setMeasureType(int measureType) {
        this.measureType = measureType;
    }

    public void setRectHeight(int rectHeight) {
        this.rectHeight = rectHeight;
    }

    public void setRectWidthScale(float rectWidthScale) {
        this.rectWidthScale = rectWidthScale;
    }

    public void setRectNum(int rectNum) {
        this.rectNum = rectNum;
    }

    public void setDividerScale(float dividerScale) {
        this.dividerScale = dividerScale;
    }

    public void setPaintColor(int paintColorRes) {
        this.paintColor = paintColorRes;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (measureType == MEASURE_BY_COUNT) {
            //rectNum * rectHeight + (rectNum - 1) * gap = height
            rectHeight = height / ((dividerScale + 1) * rectNum - dividerScale);
            gap = rectHeight * dividerScale;
            rectWidth = rectHeight * rectWidthScale;
        } else if (measureType == MEASURE_BY_HEIGHT) {
            rectWidth = rectHeight * rectWidthScale;
            // Example: rectHeight 10, dividerScale 1.2 and height 100 give rectNum = (int)(100 /
            // 22) = 4, gap = (100 − 40) / 3 = 20 and width 7. Spreading the leftover space into
            // the gap makes the last rectangle end exactly at the bottom.
            rectNum = (int) (height / ((dividerScale + 1) * rectHeight));
            gap = (height - rectHeight * rectNum) / (rectNum - 1);
        }
        // Width is the rectangle width truncated to whole pixels. Height is the spec size in both
        // modes, and the width spec is ignored.
        setMeasuredDimension((int) rectWidth, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Created on the first draw with the colour current at that moment.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(paintColor);
        }
        for (int i = 0; i < rectNum; i++) {
            //prevHeight + gap
            rect.top = (rectHeight + gap) * i;
            rect.left = 0;
            rect.bottom = rect.top + rectHeight;
            rect.right = rectWidth;
            canvas.drawRect(rect, paint);
        }
    }
}
