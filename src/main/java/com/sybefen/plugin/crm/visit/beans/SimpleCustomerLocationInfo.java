/*
 * Customer location record with an ID, an address, a longitude and a latitude, all strings.
 * fastjson reads and writes the private fields through getter and setter pairs tagged M1 to M4.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SimpleCustomerLocationInfo implements Serializable {
    private String customerID;
    private String address;
    /**
     * The coordinates are kept as strings, so any numeric use needs parsing by the caller, and a
     * null or empty value must be handled there.
     */
    private String longitude;
    private String latitude;

    @JSONField(name = "M1")
    public String getCustomerID() {
        return customerID;
    }

    @JSONField(name = "M1")
    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    @JSONField(name = "M2")
    public String getAddress() {
        return address;
    }

    @JSONField(name = "M2")
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The getter and setter share key M3, so both must be renamed together or reading and writing
     * would use different keys.
     */
    @JSONField(name = "M3")
    public String getLongitude() {
        return longitude;
    }

    @JSONField(name = "M3")
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @JSONField(name = "M4")
    public String getLatitude() {
        return latitude;
    }

    @JSONField(name = "M4")
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
