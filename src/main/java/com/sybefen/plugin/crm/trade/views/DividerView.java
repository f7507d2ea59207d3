/*
 * Draws a horizontal row of equal filled rectangles with equal gaps between them, forming a dotted
 * connector. The measure type decides which is fixed. Either the rectangle count is fixed and the
 * sizes are fitted to the width, or the rectangle width is fixed and the count is fitted. onDraw
 * then paints with the values that onMeasure computed.
 */
package com.sybefen.plugin.crm.trade.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DividerView extends View {
    public static int MEASURE_BY_COUNT = 0; //按矩形个数测量
    public static int MEASURE_BY_WIDTH = 1; //按宽度测量，宽度确定，可得到矩形个数

    private int measureType = MEASURE_BY_WIDTH;
    private int rectNum = 3; //矩形的个数
    private float rectWidth; //矩形的宽度
    private float rectHeight; //矩形的高度
    private float gapWidth; //矩形之间的空隙
    private float rectHeightScale = 0.7f; //矩形的高宽比例
    private float dividerScale = 1.2f; //间隔条与矩形的宽度比例
    private Paint paint; //画笔
    private int paintColor = Color.parseColor("#dce2e7"); //画笔颜色

    public DividerView(Context context) {
        super(context);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DividerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMeasureType(int measureType) {
        this.measureType = measureType;
    }

    public void setRectWidth(int rectWidth) {
        this.rectWidth = rectWidth;
    }

    public void setRectHeightScale(float rectHeightScale) {
        this.rectHeightScale = rectHeightScale;
    }

    public void setRectNum(int rectNum) {
        this.rectNum = rectNum;
    }

    public void setDividerScale(float dividerScale) {
        this.dividerScale = dividerScale;
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        if (measureType == MEASURE_BY_COUNT) {
            // rectNum rectangles and rectNum - 1 gaps, each gap dividerScale rectangles wide, make
            // up (dividerScale + 1) * rectNum - dividerScale units. For example, w 100, three
            // rectangles and scale 1.2 give 100 / 5.4 ≈ 18.5 per rectangle and 22.2 per gap.
            float xWidth = w / ((dividerScale + 1) * rectNum - dividerScale); //使用的矩形长度单位
            rectWidth = xWidth;
            gapWidth = dividerScale * xWidth; //得到间隔的长度
            rectHeight = rectWidth * rectHeightScale;
        } else if (measureType == MEASURE_BY_WIDTH) {
            rectHeight = rectWidth * rectHeightScale;
            // For example, w 128, rectWidth 6 and scale 1.2 fit (int) (128 / 13.2) = 9 rectangles,
            // leaving gaps of (128 - 54) / 8 = 9.25.
            rectNum = (int) (w / ((dividerScale + 1) * rectWidth));
            gapWidth = (w - rectWidth * rectNum) / (rectNum - 1);
        }
        // The height comes from the rectangle height, and the height spec is ignored.
        setMeasuredDimension(widthMeasureSpec, (int) rectHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is made once, on the first draw, with the color set at that moment.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(paintColor);
        }
        canvas.save();
        RectF rectF = new RectF(); //目标矩形位置
        for (int i = 0; i < rectNum; i++) {
            // Each rectangle starts one rectangle plus one gap after the previous one; top stays
            // 0, so each spans the full measured height.
            rectF.left = i * (rectWidth + gapWidth);
            rectF.right = rectF.left + rectWidth; //矩形右侧位置
            rectF.bottom = rectHeight;
            canvas.drawRect(rectF, paint); //绘制矩形
        }
        canvas.restore();
    }
}
