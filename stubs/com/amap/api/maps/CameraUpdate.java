// Stand-in for the AMap SDK's CameraUpdate (map renderer not available here): a camera move to apply to a map.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
