/*
 * Draws a bitmap image as a centre-cropped circle inside the view, with an optional ring of width
 * borderWidth around it. Drawables that are not bitmaps fall back to plain ImageView drawing.
 */
package com.sybefen.cmviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Shows its image cropped to a circle, with an optional border ring. */
public class CircleImageView extends ImageView {
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Zero by default, so no ring is drawn until setBorderWidth is called.
     */
    private int borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xFF000000);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Any drawable other than a BitmapDrawable holding a bitmap, including no drawable, is
        // drawn the usual way.
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        float size = Math.min(getWidth(), getHeight());
        // The image circle shrinks by the border width: a 100px view with border 4 gives radius
        // 46.
        float radius = size / 2f - borderWidth;
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Scales the bitmap's shorter side to the view's shorter side and centres it, so a 200x100
        // bitmap in a 100x100 view gets scale 1 and an x shift of -50, which crops the sides.
        float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
        bitmapPaint.setShader(shader);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, bitmapPaint);
        if (borderWidth > 0) {
            // In a 100px view with border 4 the stroke is centred at radius 48, so it covers 46 to
            // 50 and meets the image edge.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f - borderWidth / 2f, borderPaint);
        }
    }
}
