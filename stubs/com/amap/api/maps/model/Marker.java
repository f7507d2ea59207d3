// Stand-in for the AMap SDK's Marker (map renderer not available here): a marker kept by the map, with its icon, data and info window.
package com.amap.api.maps.model;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

import java.util.ArrayList;

public final class Marker {
    private static int nextId;

    private final String id = "Marker" + (++nextId);
    private final AMap map;
    private final MarkerOptions options;
    private boolean visible = true;
    private Object object;
    private Animation animation;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return options.title;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setPosition(LatLng position) {
        options.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon = icon;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        if (options.icon != null) {
            icons.add(options.icon);
        }
        return icons;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Draws this marker above the others. */
    public void setToTop() {
        map.moveMarkerToTop(this);
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        map.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShown(this);
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Runs the animation set last: its listener hears the start now and the end after its duration. */
    public boolean startAnimation() {
        // Only the listener calls are imitated: the marker's look never changes. In AMap the
        // animation actually scales the drawn marker.
        final Animation a = animation;
        if (a == null) {
            return false;
        }
        final Animation.AnimationListener listener = a.getAnimationListener();
        if (listener != null) {
            listener.onAnimationStart();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onAnimationEnd();
                }
            }, a.getDuration());
        }
        return true;
    }

    public void remove() {
        map.removeMarker(this);
    }
}
