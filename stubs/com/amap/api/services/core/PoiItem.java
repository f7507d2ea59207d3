// Stand-in for the AMap search SDK's PoiItem (search service not available here): one place found by a search.
package com.amap.api.services.core;

public class PoiItem {
    private final LatLonPoint point;
    private final String title, snippet, provinceName, cityName, cityCode, adName;

    /**
     * AMap's PoiItem takes id, point, title and snippet, while this stub drops the id and adds the
     * area names.
     */
    public PoiItem(LatLonPoint point, String title, String snippet, String provinceName, String cityName, String cityCode, String adName) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.adName = adName;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdName() {
        return adName;
    }
}
