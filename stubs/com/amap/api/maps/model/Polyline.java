// Stand-in for the AMap SDK's Polyline (map renderer not available here): a line kept by the map.
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {
    private final PolylineOptions options;
    private final List<Polyline> owner;

    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.options = options;
        this.owner = owner;
    }

    public void setColor(int color) {
        options.color = color;
    }

    public void remove() {
        owner.remove(this);
    }
}
