// Stand-in for the AMap SDK's CameraUpdateFactory (map renderer not available here): camera moves to a point or to fit bounds.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    static final float MIN_ZOOM = 3, MAX_ZOOM = 20;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)), current.tilt, current.bearing);
            }
        };
    }

    /** Centres the bounds and takes the largest zoom at which they fit inside the map less the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                double size = Projection.worldSize(0);
                double dx = Projection.x(bounds.northeast.longitude, size) - Projection.x(bounds.southwest.longitude, size);
                double dy = Projection.y(bounds.southwest.latitude, size) - Projection.y(bounds.northeast.latitude, size);
                double zx = Math.log(Math.max(1, width - 2 * padding) / Math.max(dx, 1e-9)) / Math.log(2);
                double zy = Math.log(Math.max(1, height - 2 * padding) / Math.max(dy, 1e-9)) / Math.log(2);
                float zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.min(zx, zy)));
                LatLng centre = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                        (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
                return new CameraPosition(centre, zoom, current.tilt, current.bearing);
            }
        };
    }
}
