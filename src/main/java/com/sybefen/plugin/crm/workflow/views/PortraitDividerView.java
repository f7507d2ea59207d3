/*
 * Draws a vertical column of equal filled rectangles separated by gaps, forming a dashed vertical
 * divider. onMeasure derives the rectangle width, height, gap and count from the view height in
 * one of two modes, and onDraw stacks rectNum rectangles from the top using those values. Setters
 * therefore take effect only at the next measure pass. In count mode the rectangles and gaps
 * exactly fill the height; in height mode the rectangle height is fixed and the count is derived
 * from it. The paint colour is read only once, when onDraw first creates the Paint.
 */
package com.sybefen.plugin.crm.workflow.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PortraitDividerView extends View {
    private float rectWidth;
    private float rectHeight = 10f;
    private RectF rect;

    public static int MEASURE_BY_COUNT = 0;
    public static int MEASURE_BY_HEIGHT = 1;

    private Paint paint;
    private int rectNum = 3;

    private float dividerScale = 1.2f;
    private float rectGap;
    private float rectWidthScale = 0.7f;

    private int measureType = MEASURE_BY_HEIGHT;

    //默认颜色。
    private int paintColor = Color.parseColor("#cccccc");

    public PortraitDividerView(Context context) {
        super(context);
        initRect();
    }

    public PortraitDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRect();
    }

    public PortraitDividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRect();
    }

    public void initRect(){
        rect = new RectF();
    }

    public void setMeasureType(int measureType) {
        this.measureType = measureType;
    }

    /**
     * 设置高度(if measure by height)
     * @param h
     */
    public void setRectHeight(int h){
        rectHeight = h;
    }

    /**
     * 设置宽度比例。
     * @param scale
     */
    public void setRectWidthScale(float scale){
        rectWidthScale = scale;
    }

    /**
     * 设置矩形数量
     * @param num
     */
    public void setRectNum(int num){
        this.rectNum = num;
    }

    /**
     * 设置间隔，在矩阵高度确定的情况下。
     */
    public void setDividerScale(float scale){
        this.dividerScale =scale;
    }

    /**
     * 设置颜色。
     * @param color
     */
    public void setPaintColor(int color){
        paintColor = color;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if(measureType == MEASURE_BY_COUNT){
            //矩阵的确定高度。
            rectHeight = height/((dividerScale + 1) * rectNum - dividerScale);

            rectGap = rectHeight * dividerScale;

            rectWidth = rectHeight * rectWidthScale;

        }else if(measureType == MEASURE_BY_HEIGHT){
            //矩阵的宽度。
            rectWidth = rectHeight * rectWidthScale;

            // Fits as many rectangle-plus-gap units as the height allows; e.g. height 100,
            // rectHeight 10, scale 1.2 gives (int)(100/22) = 4.
            rectNum = (int) (height/((dividerScale + 1) * rectHeight));

            // Spreads the leftover space evenly over the n-1 gaps so the last rectangle ends at
            // the bottom; the example gives (100-40)/3 = 20.
            rectGap = (height- rectHeight * rectNum)/(rectNum - 1);

        }
        setMeasuredDimension((int) rectWidth, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Created lazily, so a colour set after the first draw is not applied to this paint.
        if(paint == null){
            paint = new Paint();
            paint.setColor(paintColor);
        }

        for(int i = 0; i< rectNum; i ++){

            // Each rectangle starts one rectangle-plus-gap step below the previous one, starting
            // at the top edge.
            rect.top = (rectHeight + rectGap) * i;
            rect.left = 0;
            rect.bottom = rect.top + rectHeight;
            rect.right = rectWidth;

            canvas.drawRect(rect,paint);
        }
        canvas.restore();
    }
}
