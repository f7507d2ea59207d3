package com.sybefen.fscommon_res.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** FrameLayout that reports each layout pass, e.g. when the soft keyboard resizes the screen. */
public class ResizeLayout extends FrameLayout {
    public interface OnResizeListener {
        void onLayoutChanged(boolean changed, int left, int top, int right, int bottom);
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
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (onResizeListener != null) {
            onResizeListener.onLayoutChanged(changed, left, top, right, bottom);
        }
    }
}
