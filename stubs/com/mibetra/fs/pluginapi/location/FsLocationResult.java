// Stand-in for the host app's location fix; the same thing as the location library's FsLocationResult.
package com.mibetra.fs.pluginapi.location;

public class FsLocationResult extends com.sybefen.location.api.FsLocationResult {
    public FsLocationResult() {
    }

    public FsLocationResult(int locationType) {
        super(locationType);
    }

    public FsLocationResult(double latitude, double longitude) {
        super(latitude, longitude);
    }

    static FsLocationResult of(com.sybefen.location.api.FsLocationResult r) {
        if (r == null || r instanceof FsLocationResult) return (FsLocationResult) r;
        FsLocationResult c = new FsLocationResult(r.getLocationType());
        c.setLatitude(r.getLatitude());
        c.setLongitude(r.getLongitude());
        c.setAccuracy(r.getAccuracy());
        c.setAddress(r.getAddress());
        c.setFeatureName(r.getFeatureName());
        c.setCountryName(r.getCountryName());
        c.setProvince(r.getProvince());
        c.setCity(r.getCity());
        c.setDistrict(r.getDistrict());
        c.setStreetNum(r.getStreetNum());
        return c;
    }
}
