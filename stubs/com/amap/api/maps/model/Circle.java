// Stand-in for the AMap SDK's Circle (map renderer not available here): a circle kept by the map.
package com.amap.api.maps.model;

public final class Circle {
    private final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }
}
