/*
 * Draws a horizontal dashed line of filled rectangles, 2dp tall, made of 2dp dashes with 2dp gaps
 * in a fixed grey. onMeasure works out how many dashes fit the width it is offered and trims its
 * own width so the line ends on a dash. onDraw then paints that many dashes starting from the left
 * edge.
 */
package com.mibetra.fs.workflow.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mibetra.fs.common_utils.FSScreen;

public class DashLineView extends View {
	Paint paint;
	int lineHeight = 2;
	int dashWidth = 2;
	int gapWidth = 2;
	int columnCount;
    
	public DashLineView(Context context) {
	    super(context);
	    initPaint(context, null);
	}
	
	public DashLineView(Context context, AttributeSet attrs) {
	    super(context,attrs);
	    initPaint(context, attrs);
	}
	
	private void initPaint(Context context, AttributeSet attrs) {
		paint = new Paint();
		paint.setColor(Color.parseColor("#dce2e7"));
		paint.setStyle(Paint.Style.FILL);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// At density 1 and 21px offered: (21 - 2) / 4 = 4 dash-and-gap pairs, width 2 * 5 + 2 * 4
		// = 18px, then columnCount becomes 5 dashes; the height spec is ignored.
		columnCount = (MeasureSpec.getSize(widthMeasureSpec) - FSScreen.dp2px(dashWidth)) / FSScreen.dp2px(dashWidth + gapWidth);
		int measureWidth = FSScreen.dp2px(dashWidth) * (columnCount + 1) + FSScreen.dp2px(gapWidth) * (columnCount);
		int measureHeight = FSScreen.dp2px(lineHeight);
		columnCount++;
		setMeasuredDimension(measureWidth, measureHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int drawn = 0;
		for(int i = 0;i < columnCount;i++) {
			drawDash(canvas, drawn);
			drawn += FSScreen.dp2px(dashWidth + gapWidth);
		}
		
	}
	
	/**
	 * Each dash runs from left to left plus the dash width along the top of the view.
	 */
	private void drawDash(Canvas canvas, int left) {
		int top = 0;
		int right = left + FSScreen.dp2px(dashWidth);
		int bottom = top + FSScreen.dp2px(lineHeight);
		canvas.drawRect(left, top, right, bottom, paint);
	}
	
	
}
