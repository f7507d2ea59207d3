/*
 * LinearLayout that signals registered listeners whenever a touch gesture starts inside it, before
 * the touch is passed on as usual. It never consumes or blocks the event; the listeners only
 * receive a signal.
 */
package com.sybefen.plugin.crm.common_view.model_views.abstract_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class InterceptTouchRootView extends LinearLayout {

    public InterceptTouchRootView(Context context) {
        super(context);
    }

    public InterceptTouchRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private List<IInterceptTouchListener> listeners;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN triggers the listeners, so each gesture notifies them once, in the
        // order they were added.
        if (ev.getAction() == MotionEvent.ACTION_DOWN
                && listeners != null && !listeners.isEmpty()) {
            for (IInterceptTouchListener listener : listeners) {
                listener.onInterceptTouchBiz();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void addInterceptTouchListener(IInterceptTouchListener listener) {
        // The list is created on first use and accepts the same listener twice, in which case that
        // listener is notified twice per touch.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public interface IInterceptTouchListener {
        void onInterceptTouchBiz();
    }
}
