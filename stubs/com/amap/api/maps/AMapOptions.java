// Stand-in for the AMap SDK's AMapOptions (map renderer not available here): option constants.
package com.amap.api.maps;

public final class AMapOptions {
    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;
}
