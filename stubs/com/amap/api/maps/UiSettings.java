// Stand-in for the AMap SDK's UiSettings (map renderer not available here): which map controls are shown.
package com.amap.api.maps;

/**
 * Setters only store values; AMap's change the shown controls and allowed gestures.
 */
public final class UiSettings {
    boolean myLocationButtonEnabled, zoomControlsEnabled = true, scaleControlsEnabled, rotateGesturesEnabled = true, tiltGesturesEnabled = true;
    int logoPosition;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }
}
