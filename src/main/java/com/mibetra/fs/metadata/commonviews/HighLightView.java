/*
 * A view that erases one rectangle of what it draws: it paints the target rectangle with a CLEAR
 * transfer mode, which wipes pixels already drawn there, such as its background.
 */
package com.mibetra.fs.metadata.commonviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class HighLightView extends View {
    private Paint paint = new Paint();
    private Rect targetRect;

    public HighLightView(Context context) {
        this(context, null);
    }

    public HighLightView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HighLightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        // CLEAR ignores the white color and sets the covered pixels to transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(targetRect != null)
        canvas.drawRect(targetRect, paint);
    }

    /**
     * No invalidate is called, so the new rectangle is used on the next draw; null skips the
     * cut-out.
     */
    public void setTargetRect(Rect rect) {
        this.targetRect = rect;
    }
}
