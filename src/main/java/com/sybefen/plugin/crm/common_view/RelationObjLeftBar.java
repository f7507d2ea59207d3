/*
 * Text view that paints a filled bar behind its text, with rounded corners only on the right side.
 * onSizeChanged sizes a rectangle to the view and shifts its left edge out by the corner radius,
 * and onDraw fills that rectangle before the text is drawn. The bar colour comes from
 * setBackgroundColor and the corner size from setRightRadius, and each call redraws the view.
 */
package com.sybefen.plugin.crm.common_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;

public class RelationObjLeftBar extends TextView {
    private final int defaultWidth = 1;
    private Paint paint;
    private RectF rect;
    private Path path;
    private int radius;

    public RelationObjLeftBar(Context context) {
        this(context, null);
    }

    public RelationObjLeftBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelationObjLeftBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        rect = new RectF();
        path = new Path();
        // The default radius is 1 dp in pixels: on a 2x screen that is 2 px, so rect.left becomes
        // -2 and the left corners fall outside the view.
        radius = FSScreen.dip2px(getContext(), 1.0F);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Shift left by the radius so only the right corners appear rounded.
        rect.left = -radius;
        rect.top = 0;
        rect.right = w;
        rect.bottom = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar is painted first so that super.onDraw puts the text over it.
        drawLeftBar(canvas);

        super.onDraw(canvas);
    }

    private void drawLeftBar(Canvas canvas) {
        // From API 18 the rounded shape is applied as a clip and the rectangle is filled inside
        // it, and older versions draw the rounded rectangle directly; the clip stays on the canvas
        // while the text draws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            path.reset();
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            canvas.clipPath(path, Region.Op.INTERSECT);
            canvas.drawRect(rect, paint);
        } else {
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overridden so that the colour goes to the bar paint and not to the view's background.
        paint.setColor(color);
        invalidate();
    }

    public void setRightRadius(int raius) {
        // The value is taken in dp, so 4 on a 3x screen gives 12 px; the rectangle's left shift is
        // only set in onSizeChanged.
        this.radius = FSScreen.dip2px(getContext(), raius);
        invalidate();
    }

}
