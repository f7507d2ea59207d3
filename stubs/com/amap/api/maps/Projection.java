// Stand-in for the AMap SDK's Projection (map renderer not available here): Web Mercator between screen pixels of the MapView and points.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double x(double lng, double size) {
        return (lng + 180) / 360 * size;
    }

    static double y(double lat, double size) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size;
    }

    /**
     * Ignores the camera's tilt and bearing, which the SDK's projection takes into account.
     */
    public LatLng fromScreenLocation(Point p) {
        double size = worldSize(camera.zoom);
        double wx = x(camera.target.longitude, size) + p.x - width / 2.0;
        double wy = y(camera.target.latitude, size) + p.y - height / 2.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
        return new LatLng(lat, wx / size * 360 - 180);
    }

    public Point toScreenLocation(LatLng point) {
        double size = worldSize(camera.zoom);
        return new Point((int) Math.round(x(point.longitude, size) - x(camera.target.longitude, size) + width / 2.0),
                (int) Math.round(y(point.latitude, size) - y(camera.target.latitude, size) + height / 2.0));
    }
}
