/*
 * Draws a driving route on an AMap map as one polyline per route step, with the same coordinate
 * icon for the start and end markers and a line width of 16. The constructor hands the route to
 * the base overlay and keeps its own copies of the map, path and end points for addToMap.
 * colorToggle picks between two colours in getDriveColor, and refreshColor recolours every drawn
 * line.
 */
package com.sybefen.plugin.crm.map.views;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.sybefen.fscommon_res.utils.FsMapUtils;
import com.sybefen.plugin.crm.R;

import java.util.List;

public class CrmDrivingRouteOverlay extends DrivingRouteOverlay
{
    private DrivePath drivePath;
    private LatLng startPoint;
    private LatLng endPoint;
    private AMap aMap;
    // computed before colorToggle is initialized
    private int driveColor = getDriveColor();
    private boolean colorToggle = true;

    public CrmDrivingRouteOverlay(Context context, AMap amap, DrivePath drivePath, LatLonPoint startPoint, LatLonPoint endPoint)
    {
        super(context, amap, drivePath, startPoint, endPoint);
        initRoute(context, amap, drivePath, startPoint, endPoint);
    }

    /**
     * Converts the start and end points from the services LatLonPoint type to the map LatLng type.
     */
    private void initRoute(Context context, AMap amap, DrivePath drivePath, LatLonPoint startPoint, LatLonPoint endPoint)
    {
        this.drivePath = drivePath;
        this.aMap = amap;
        this.startPoint = new LatLng(startPoint.getLatitude(), startPoint.getLongitude());
        this.endPoint = new LatLng(endPoint.getLatitude(), endPoint.getLongitude());
    }

    @Override
    protected BitmapDescriptor getStartBitmapDescriptor()
    {
        return BitmapDescriptorFactory.fromResource(R.drawable.fcrm_icon_coordinate);
    }

    @Override
    protected BitmapDescriptor getEndBitmapDescriptor()
    {
        return BitmapDescriptorFactory.fromResource(R.drawable.fcrm_icon_coordinate);
    }

    protected float getLineWidth()
    {
        return 16.0f;
    }

    @Override
    protected int getDriveColor()
    {
        return this.colorToggle ? Color.parseColor("#0AA5ED") : Color.parseColor("#42C4FF");
    }

    /**
     * Each step's polyline is converted to LatLng points and drawn in the current driveColor. The
     * lines go into allPolyLines so refreshColor can reach them. colorToggle flips once per step,
     * so after an odd number of steps it ends opposite to where it began.
     */
    @Override
    public void addToMap()
    {
        List<DriveStep> steps = drivePath.getSteps();
        for (int i = 0; i < steps.size(); i++)
        {
            DriveStep step = steps.get(i);
            Polyline polyLine = aMap.addPolyline(new PolylineOptions().addAll(FsMapUtils.toLatLngList(step.getPolyline())).color(driveColor).width(getLineWidth()));
            allPolyLines.add(polyLine);
            colorToggle = !colorToggle;
        }
    }

    /**
     * Recomputes driveColor from the toggle as it stands now and applies that single colour to
     * every line.
     */
    public void refreshColor()
    {
        driveColor = getDriveColor();
        for (Polyline polyline : allPolyLines)
        {
            polyline.setColor(getDriveColor());
        }
    }
}
