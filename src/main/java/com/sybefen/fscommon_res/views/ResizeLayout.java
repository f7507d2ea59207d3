/*
 * A FrameLayout that passes its measure, size-change and layout callbacks to one registered
 * listener, for example so a screen can react when the soft keyboard resizes it. Each override
 * first lets FrameLayout do its normal work and only then notifies the listener, so the listener
 * sees the values already applied. Setting a new listener replaces the old one, and null turns the
 * callbacks off.
 */
package com.sybefen.fscommon_res.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** FrameLayout that reports its measure, layout and size changes, e.g. when the soft keyboard resizes the screen. */
public class ResizeLayout extends FrameLayout {
    /**
     * All three methods must be implemented, even when only one callback is wanted.
     */
    public interface OnResizeListener {
        void onLayoutChanged(boolean changed, int left, int top, int right, int bottom);

        void onSizeChanged(int width, int height, int oldWidth, int oldHeight);

        void onMeasured(int widthMeasureSpec, int heightMeasureSpec);
    }

    private OnResizeListener onResizeListener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener listener) {
        this.onResizeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (onResizeListener != null) {
            // It receives the measure specs that were offered; the measured size is already set,
            // since super ran first.
            onResizeListener.onMeasured(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onResizeListener != null) {
            onResizeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // It fires on every layout pass, and changed is false when the bounds stayed the same.
        if (onResizeListener != null) {
            onResizeListener.onLayoutChanged(changed, left, top, right, bottom);
        }
    }
}
