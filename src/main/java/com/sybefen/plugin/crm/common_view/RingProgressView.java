/*
 * Draws a circular progress indicator. It has a full background ring, a clockwise arc that starts
 * at the top and sweeps by progress divided by max, and in the middle either a "progress/max"
 * label or a state image. Sizes and colors come from XML attributes, with dp and hex defaults,
 * when the view is constructed. Each setter stores its value, updates the matching Paint where
 * there is one, then posts a redraw so onDraw uses the new value. setState switches the center
 * between text and image, and setProgress feeds both the arc and the label.
 */
package com.sybefen.plugin.crm.common_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.R;

public class RingProgressView extends View {
    private float strokeWidth; // 线宽
    private float radius; // 半径
    private int ringColor; // 灰色圆环颜色
    private int arcColor; // 扇形颜色
    private int textColor; // 数字颜色
    private Paint ringPaint; // 灰色圆环画笔
    private Paint arcPaint; // 扇形画笔
    private Paint textPaint; // 数字画笔
    private Paint bitmapPaint; // 图片画笔
    private Bitmap stateBitmap; // 状态图片

    /**
     * progress and max both start at 0, which onDraw renders as "-/-" with no arc.
     */
    private int progress;
    private int max;
    private float textSize;

    private Context context;
    private RectF arcRect;

    /**
     * When true, onDraw draws stateBitmap in place of the progress label; only setState changes
     * this flag.
     */
    private boolean showState = false;

    public RingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    private void initFromAttributes(AttributeSet attrs) {
        context = getContext();
        DisplayMetrics dm = FSScreen.getDisplayMetrics(context);
        // Any attribute missing from the XML falls back to a dp default converted to pixels with
        // the screen metrics: 3dp stroke, 18dp radius and 10dp text.
        TypedArray typeArray = context.getResources().obtainAttributes(
                attrs, R.styleable.ring_view_default_attrs);
        strokeWidth = typeArray.getDimension(R.styleable.ring_view_default_attrs_ringStrokeWidth,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm));
        radius = typeArray.getDimension(R.styleable.ring_view_default_attrs_ringRadius,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, dm));
        ringColor = typeArray.getColor(R.styleable.ring_view_default_attrs_ringBorderColor, Color.parseColor("#eeeeee"));
        arcColor = typeArray.getColor(R.styleable.ring_view_default_attrs_ringArcColor, Color.parseColor("#7fc25d"));
        textColor = typeArray.getColor(R.styleable.ring_view_default_attrs_ringTextColor, Color.parseColor("#7a7980"));
        textSize = typeArray.getDimension(R.styleable.ring_view_default_attrs_ringTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm));
        // All values are read before recycling, because the TypedArray must not be used after
        // recycle.
        typeArray.recycle();
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        // With STROKE the ring is only an outline, and the stroke is centered on the radius, so
        // half the stroke width extends beyond radius.
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(arcColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(textSize);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        // Preloaded with the win image so the view has a bitmap before setState is called; onDraw
        // still checks for null because decoding can fail.
        stateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.win_order_selected);

        arcRect = new RectF();
    }

    // 在画布中央绘制空心圆环和进度扇形，
    // 中间显示进度文字或状态图片。
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // 画圆环
        int xCenter = width / 2;
        int yCenter = height / 2;
        // The ring is drawn on every frame before the arc, so the arc paints over the part of the
        // ring it covers.
        canvas.drawCircle(xCenter, yCenter, radius, ringPaint);


        if (progress > 0) {
            // The one RectF is reused so onDraw allocates nothing. Its bounds are the circle's
            // bounding square, which puts the arc exactly on the ring.
            arcRect.set(0, 0, 0, 0);
            arcRect.left = xCenter - radius;
            arcRect.top = yCenter - radius;
            arcRect.right = xCenter + radius;
            arcRect.bottom = yCenter + radius;
            // A start of -90 degrees is twelve o'clock, and a positive sweep runs clockwise. For
            // example, progress 3 with max 12 gives 360 * 0.25 = 90 degrees, from the top to three
            // o'clock, and progress equal to max closes the full circle.
            canvas.drawArc(arcRect, -90, 360 * ((float) progress / max), false,
                    arcPaint);
        }
        if (showState) {
            if(stateBitmap!=null)
                canvas.drawBitmap(stateBitmap, xCenter - stateBitmap.getWidth()/2, yCenter - stateBitmap.getHeight()/2, bitmapPaint);
        } else {
            // 画进度文字
            String progressStr;
            // "-/-" appears only when both values are zero; progress 0 with max 5 still shows
            // "0/5".
            if (progress == 0 && max == 0) {
                progressStr = "-/-";
            } else {
                progressStr = progress + "/" + max;
            }
            float textWidth = textPaint.measureText(progressStr, 0,
                    progressStr.length());
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

            // textHeight is the ascent-to-descent span rounded up. Putting the baseline a quarter
            // of that below center roughly centers the glyphs; a height of 12 puts the baseline
            // 3px below center.
            int textHeight = (int) (Math.ceil(fontMetrics.descent
                    - fontMetrics.ascent));
            canvas.drawText(progressStr, xCenter - textWidth / 2, yCenter
                    + ((float) textHeight) / 4, textPaint);
        }
    }

    /**
     * States 2, 3, 4 and 99 show an image, and 3 and 99 use the same one. Any other value switches
     * back to the text label but keeps the last decoded bitmap.
     */
    public void setState(int state) {
        switch (state) {
            case 2://赢单
                showState = true;
                stateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.win_order_selected);
                break;
            case 3://中止
                showState = true;
                stateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.abolish_order_selected);
                break;
            case 4://输单
                showState = true;
                stateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lose_order_selected);
                break;
            case 99:
                showState = true;
                stateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.abolish_order_selected);
                break;
            default:
                showState = false;
                break;
        }
        // postInvalidate is used so state can be set from a thread other than the UI thread.
        postInvalidate();
    }

    /**
     * Both values are stored as given and printed raw in the label; the caller chooses the scale.
     */
    public void setProgress(int progress, int max) {

        this.progress = progress;
        this.max = max;

        postInvalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        ringPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeWidth(strokeWidth);
        postInvalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // Radius is only read in onDraw, so there is no Paint to update here.
        postInvalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        postInvalidate();
    }

    public void setRingColor(int color) {
        this.ringColor = color;
        ringPaint.setColor(ringColor);
        postInvalidate();
    }

    public void setArcColor(int color) {
        this.arcColor = color;
        arcPaint.setColor(arcColor);
        postInvalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        textPaint.setColor(textColor);
        postInvalidate();
    }
}
