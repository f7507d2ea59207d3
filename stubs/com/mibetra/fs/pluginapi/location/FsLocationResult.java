// Stand-in for the host app's FsLocationResult.
package com.mibetra.fs.pluginapi.location;

public class FsLocationResult {
    private double latitude;
    private double longitude;
    private String address;
    private String featureName;
    private String province;
    private String city;
    private String district;
    private String streetNum;
    private String countryName;
    public FsLocationResult(double a0, double a1) {
    }
    public FsLocationResult(int a0) {
    }
    public FsLocationResult() {
    }
    public double getLatitude() {
        return latitude;
    }
    public double getLongitude() {
        return longitude;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String a0) {
        address = a0;
    }
    public void setLatitude(double a0) {
        latitude = a0;
    }
    public void setLongitude(double a0) {
        longitude = a0;
    }
    public void setFeatureName(String a0) {
        featureName = a0;
    }
    public void setProvince(String a0) {
        province = a0;
    }
    public void setCity(String a0) {
        city = a0;
    }
    public void setDistrict(String a0) {
        district = a0;
    }
    public void setStreetNum(String a0) {
        streetNum = a0;
    }
    public void setCountryName(String a0) {
        countryName = a0;
    }
    public String getCountryName() {
        return countryName;
    }
    public String getFeatureName() {
        return featureName;
    }
}
