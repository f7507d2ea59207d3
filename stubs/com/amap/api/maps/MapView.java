// Stand-in for the AMap SDK's MapView (map renderer not available here): a plain view that owns the AMap, pans its camera on drags, clicks markers on taps and shows info windows.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final int touchSlop;
    private float lastX, lastY, downX, downY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Marks the map loaded at once, so the loaded listener fires on the next main-loop turn; the
     * SDK reports loading only once the map has been drawn.
     */
    public void onCreate(Bundle savedInstanceState) {
        map.onLoaded();
    }

    /**
     * Empty here, as are the other lifecycle calls below, while the SDK's MapView drives its
     * renderer through them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.onTouch(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    panBy(lastX - event.getX(), lastY - event.getY(), false);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    panBy(lastX - event.getX(), lastY - event.getY(), true);
                } else {
                    map.onTap(event.getX(), event.getY(), 24 * getResources().getDisplayMetrics().density);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void panBy(float dx, float dy, boolean finished) {
        CameraPosition c = map.getCameraPosition();
        Point centre = new Point(Math.round(getWidth() / 2f + dx), Math.round(getHeight() / 2f + dy));
        map.setCamera(new CameraPosition(map.getProjection().fromScreenLocation(centre), c.zoom, c.tilt, c.bearing), finished);
    }

    /** Puts the info window view just above its marker's point. */
    void placeInfoWindow(Marker marker, View window) {
        if (marker == null || window == null || marker.getPosition() == null) {
            return;
        }
        if (window.getParent() != this) {
            addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        window.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        window.setTranslationX(p.x - window.getMeasuredWidth() / 2f);
        window.setTranslationY(p.y - window.getMeasuredHeight());
    }
}
