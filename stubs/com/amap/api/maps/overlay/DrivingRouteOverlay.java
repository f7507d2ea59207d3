// Stand-in for the AMap SDK's DrivingRouteOverlay (map renderer not available here): puts a drive path on the map as start/end markers and one line per step.
package com.amap.api.maps.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay {
    protected final List<Polyline> allPolyLines = new ArrayList<>();
    protected final List<Marker> stationMarkers = new ArrayList<>();
    private final AMap map;
    private final DrivePath path;
    private final LatLng start, end;

    public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        this.path = path;
        this.start = new LatLng(start.getLatitude(), start.getLongitude());
        this.end = new LatLng(end.getLatitude(), end.getLongitude());
    }

    /**
     * This stub returns null for both end icons, while AMap's overlay returns its own start and
     * end images.
     */
    protected BitmapDescriptor getStartBitmapDescriptor() {
        return null;
    }

    protected BitmapDescriptor getEndBitmapDescriptor() {
        return null;
    }

    protected int getDriveColor() {
        return Color.BLUE;
    }

    protected float getLineWidth() {
        return 18f;
    }

    public void addToMap() {
        stationMarkers.add(map.addMarker(new MarkerOptions().position(start).icon(getStartBitmapDescriptor()).title("起点")));
        stationMarkers.add(map.addMarker(new MarkerOptions().position(end).icon(getEndBitmapDescriptor()).title("终点")));
        // This stub draws one line per step only, while AMap's overlay also puts a marker at each
        // step.
        for (DriveStep step : path.getSteps()) {
            allPolyLines.add(map.addPolyline(new PolylineOptions().addAll(toLatLngs(step.getPolyline()))
                    .color(getDriveColor()).width(getLineWidth())));
        }
    }

    public void removeFromMap() {
        for (Marker m : stationMarkers) {
            m.remove();
        }
        for (Polyline line : allPolyLines) {
            line.remove();
        }
        stationMarkers.clear();
        allPolyLines.clear();
    }

    /** Moves the camera so that the whole path is in view. */
    public void zoomToSpan() {
        LatLngBounds.Builder b = LatLngBounds.builder().include(start).include(end);
        for (DriveStep step : path.getSteps()) {
            for (LatLng p : toLatLngs(step.getPolyline())) {
                b.include(p);
            }
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 50));
    }

    private static List<LatLng> toLatLngs(List<LatLonPoint> points) {
        List<LatLng> out = new ArrayList<>();
        for (LatLonPoint p : points) {
            out.add(new LatLng(p.getLatitude(), p.getLongitude()));
        }
        return out;
    }
}
