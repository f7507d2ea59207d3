/*
 * Draws a horizontal row of filled circles, one per dot, with the dot at the selected index in a
 * different color. Radius, spacing, count and both colors come from XML attributes, and the count
 * can also be set in code. The view measures itself from dot size, spacing and padding. Each
 * setter clamps its input and calls invalidate so the next onDraw repaints.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.guide;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.R;

public class DotIndicatorView extends View {

    /**
     * Colors, radius, count and spacing are filled once by readAttributes in the constructor; only
     * dotCount can change afterwards, through setDotCount.
     */
    private int selectedColor;
    private int normalColor;
    private float dotRadius;
    private int dotCount;
    private float dotSpacing;

    // Paint for draw
    private Paint paint;

    // Selected index
    private int selectedIndex = 1;

    public DotIndicatorView(Context context) {
        this(context, null);
    }

    public DotIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
        initPaint();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Each default applies when that attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.dot_indicator_view);
        normalColor = ta.getColor(R.styleable.dot_indicator_view_normalColor, Color.parseColor("#dfe3e8"));
        selectedColor = ta.getColor(R.styleable.dot_indicator_view_checkedColor, Color.parseColor("#919eab"));
        dotRadius = ta.getDimension(R.styleable.dot_indicator_view_radius, FSScreen.dip2px(4.0F));
        dotCount = ta.getInteger(R.styleable.dot_indicator_view_dotCount, 3);
        dotSpacing = ta.getDimension(R.styleable.dot_indicator_view_dotSpace, FSScreen.dip2px(11.0F));
        // The TypedArray must be recycled after use; every value is copied into fields before this
        // call.
        ta.recycle();
    }

    private void initPaint() {
        // One Paint is shared by all dots, and onDraw changes its color for each circle instead of
        // allocating a new one.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, so the view always asks for exactly the size of
        // its dots plus padding, even inside match_parent.
        int expectWidth = getDefaultWidth();
        int expectHeight = getDefaultHeight();
        setMeasuredDimension(expectWidth, expectHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dotCount > 0) {
            // Circles are drawn from their centers, so the first center sits one radius in from
            // the left and top padding.
            float xPos = dotRadius + getPaddingLeft();
            float yPos = dotRadius + getPaddingTop();
            // This is the stride between centers. With the 4dp radius and 11dp spacing defaults it
            // is 8 + 11 = 19dp.
            float itemSize = dotRadius * 2 + dotSpacing;
            for (int i = 0; i < dotCount; i++) {
                paint.setColor(i == selectedIndex ? selectedColor : normalColor);
                canvas.drawCircle(xPos, yPos, dotRadius, paint);
                xPos = xPos + itemSize;
            }
        }
    }

    private int getDefaultWidth() {
        int expectWidth;
        if (dotCount == 0) {
            expectWidth = 0;
        } else {
            // The width is dotCount diameters plus the gaps between dots. For 3 dots, radius 4 and
            // spacing 11 with no padding, that is 3*8 + 2*11 = 46.
            expectWidth = (int) (getPaddingLeft() + getPaddingRight() + dotRadius * 2 * dotCount + (dotCount - 1) * dotSpacing);
        }
        return expectWidth;
    }

    private int getDefaultHeight() {
        // The height is one diameter plus vertical padding, whatever the dot count.
        return (int) (getPaddingTop() + getPaddingBottom() + dotRadius * 2);
    }

    public void setSelectedIndex(int selectedIndex) {
        // Negative values become 0. An index at or past dotCount matches no dot, so every dot is
        // drawn in the normal color.
        this.selectedIndex = Math.max(selectedIndex, 0);
        invalidate();
    }

    public void setDotCount(int dotCount) {
        // A negative count becomes 0, so onDraw draws nothing and getDefaultWidth reports 0 at the
        // next measure.
        this.dotCount = Math.max(dotCount, 0);
        invalidate();
    }
}
