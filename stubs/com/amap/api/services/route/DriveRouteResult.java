// Stand-in for the AMap route search's DriveRouteResult (search service not available here): the paths found for a drive query.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveRouteResult {
    private final RouteSearch.DriveRouteQuery query;
    private final LatLonPoint startPos, targetPos;
    private final List<DrivePath> paths;

    public DriveRouteResult(RouteSearch.DriveRouteQuery query, LatLonPoint startPos, LatLonPoint targetPos, List<DrivePath> paths) {
        this.query = query;
        this.startPos = startPos;
        this.targetPos = targetPos;
        this.paths = paths;
    }

    public RouteSearch.DriveRouteQuery getDriveQuery() {
        return query;
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }

    public List<DrivePath> getPaths() {
        return paths;
    }
}
