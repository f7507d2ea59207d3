// Stand-in for the AMap route search's WalkRouteResult (search service not available here): never produced, as only drive routes are asked for.
package com.amap.api.services.route;

public class WalkRouteResult {
}
