// Replaces the maker's location library FsLocationResult: a position with its address parts.
package com.sybefen.location.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class FsLocationResult implements Parcelable {
    private int locationType;
    private double latitude;
    private double longitude;
    private float accuracy;
    private String address;
    private String featureName;
    private String countryName;
    private String province;
    private String city;
    private String district;
    private String streetNum;

    public FsLocationResult() {
    }

    /** locationType tells where the position came from (for example 2 for a place search). */
    public FsLocationResult(int locationType) {
        this.locationType = locationType;
    }

    public FsLocationResult(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocationType() {
        return locationType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    /** The address set, or else one built from province, city, district and street. */
    public String getAddress() {
        if (!TextUtils.isEmpty(address)) {
            return address;
        }
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{province, city, district, streetNum}) {
            if (!TextUtils.isEmpty(part) && sb.indexOf(part) < 0) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }

    @Override
    public String toString() {
        return "FsLocationResult{" + latitude + "," + longitude + " " + getAddress() + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(locationType);
        out.writeDouble(latitude);
        out.writeDouble(longitude);
        out.writeFloat(accuracy);
        out.writeString(address);
        out.writeString(featureName);
        out.writeString(countryName);
        out.writeString(province);
        out.writeString(city);
        out.writeString(district);
        out.writeString(streetNum);
    }

    public static final Creator<FsLocationResult> CREATOR = new Creator<FsLocationResult>() {
        @Override
        public FsLocationResult createFromParcel(Parcel in) {
            FsLocationResult r = new FsLocationResult(in.readInt());
            r.latitude = in.readDouble();
            r.longitude = in.readDouble();
            r.accuracy = in.readFloat();
            r.address = in.readString();
            r.featureName = in.readString();
            r.countryName = in.readString();
            r.province = in.readString();
            r.city = in.readString();
            r.district = in.readString();
            r.streetNum = in.readString();
            return r;
        }

        @Override
        public FsLocationResult[] newArray(int size) {
            return new FsLocationResult[size];
        }
    };
}
