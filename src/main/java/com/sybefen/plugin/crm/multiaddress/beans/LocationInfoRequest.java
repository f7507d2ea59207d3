/*
 * Carries the fields a caller sends to add or modify a customer location, and the service places
 * the whole bean under one request key. Fastjson annotations on each getter and setter give the
 * keys M1 to M15. These are numbered apart from CustomerLocationInfo, so dataID is M1 here but M3
 * there. Setters store values as given, with no checks and no defaults beyond Java's zero, false
 * and null.
 */
package com.sybefen.plugin.crm.multiaddress.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LocationInfoRequest implements Serializable {
    /**
     * Owner record ID sent as M1; CustomerLocationInfo reads it back as M3, so a response's JSON
     * cannot be fed back as a request by plain copying.
     */
    private String dataID;
    private int dataType;
    private int locationType;
    private String area;
    private String areaFullName;
    private String address;
    private String postCodes;
    private String houseNo;
    /**
     * Coordinates are float and keep about seven significant digits, so 116.3974 fits but longer
     * decimals are rounded.
     */
    private float longitude;
    private float latitude;
    /**
     * Only the contact ID is sent; the contactName found in CustomerLocationInfo has no field
     * here.
     */
    private String contactID;
    /**
     * Primitive flags are always present, as false when unset, so a bean serialized by fastjson
     * sends false for M12 and M13 rather than omitting them.
     */
    private boolean isMainAddress;
    private boolean isReceiverAddress;
    private String remark;
    private String contactWay;

    /**
     * Each key sits on both getter and setter so serialized and parsed JSON agree; renumbering one
     * side alone drops the field on a round trip.
     */
    @JSONField(name = "M1")
    public String getDataID() {
        return this.dataID;
    }

    @JSONField(
            name = "M1"
    )
    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    @JSONField(name = "M2")
    public int getDataType() {
        return this.dataType;
    }

    @JSONField(
            name = "M2"
    )
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    @JSONField(name = "M3")
    public int getLocationType() {
        return this.locationType;
    }

    @JSONField(
            name = "M3"
    )
    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    @JSONField(name = "M4")
    public String getArea() {
        return this.area;
    }

    @JSONField(
            name = "M4"
    )
    public void setArea(String area) {
        this.area = area;
    }

    @JSONField(name = "M5")
    public String getAreaFullName() {
        return this.areaFullName;
    }

    @JSONField(
            name = "M5"
    )
    public void setAreaFullName(String areaFullName) {
        this.areaFullName = areaFullName;
    }

    @JSONField(name = "M6")
    public String getAddress() {
        return this.address;
    }

    @JSONField(
            name = "M6"
    )
    public void setAddress(String address) {
        this.address = address;
    }

    @JSONField(name = "M7")
    public String getPostCodes() {
        return this.postCodes;
    }

    @JSONField(
            name = "M7"
    )
    public void setPostCodes(String postCodes) {
        this.postCodes = postCodes;
    }

    @JSONField(name = "M8")
    public String getHouseNo() {
        return this.houseNo;
    }

    @JSONField(
            name = "M8"
    )
    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    @JSONField(name = "M9")
    public float getLongitude() {
        return this.longitude;
    }

    @JSONField(
            name = "M9"
    )
    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    @JSONField(name = "M10")
    public float getLatitude() {
        return this.latitude;
    }

    @JSONField(
            name = "M10"
    )
    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    @JSONField(name = "M11")
    public String getContactID() {
        return this.contactID;
    }

    @JSONField(
            name = "M11"
    )
    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    @JSONField(name = "M12")
    public boolean isMainAddress() {
        return this.isMainAddress;
    }

    @JSONField(
            name = "M12"
    )
    public void setMainAddress(boolean mainAddress) {
        this.isMainAddress = mainAddress;
    }

    @JSONField(name = "M13")
    public boolean isReceiverAddress() {
        return this.isReceiverAddress;
    }

    @JSONField(
            name = "M13"
    )
    public void setReceiverAddress(boolean receiverAddress) {
        this.isReceiverAddress = receiverAddress;
    }

    @JSONField(name = "M14")
    public String getRemark() {
        return this.remark;
    }

    @JSONField(
            name = "M14"
    )
    public void setRemark(String remark) {
        this.remark = remark;
    }

    @JSONField(name = "M15")
    public String getContactWay() {
        return this.contactWay;
    }

    @JSONField(
            name = "M15"
    )
    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }
}
