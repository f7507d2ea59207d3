/*
 * Request body for signing a location during an assist visit. It carries the assist visit ID, a
 * sign type, the signer's coordinates and address, a device ID, the customer's address and
 * coordinates, and a system risk type with its description. Fastjson reads and writes it through
 * annotated getter and setter pairs, so each property's JSON key (M1 to M11) sits on both
 * accessors and the private fields carry no annotation. Coordinates are held as strings, so no
 * numeric parsing or range check happens here.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AssistSignLocationArg implements Serializable {
    /**
     * A property's getter and setter must share one key: fastjson uses the getter's name when
     * writing and the setter's when reading, so a mismatch splits the property across two JSON
     * names.
     */
    @JSONField(name = "M1")
    public String getAssistVisitID() {
        return assistVisitID;
    }

    @JSONField(name = "M1")
    public void setAssistVisitID(String assistVisitID) {
        this.assistVisitID = assistVisitID;
    }

    @JSONField(name = "M2")
    public int getSignType() {
        return signType;
    }

    @JSONField(name = "M2")
    public void setSignType(int signType) {
        this.signType = signType;
    }

    @JSONField(name = "M3")
    public String getSignLongitude() {
        return signLongitude;
    }

    @JSONField(name = "M3")
    public void setSignLongitude(String signLongitude) {
        this.signLongitude = signLongitude;
    }

    @JSONField(name = "M4")
    public String getSignLatitude() {
        return signLatitude;
    }

    @JSONField(name = "M4")
    public void setSignLatitude(String signLatitude) {
        this.signLatitude = signLatitude;
    }

    @JSONField(name = "M5")
    public String getSignAddress() {
        return signAddress;
    }

    @JSONField(name = "M5")
    public void setSignAddress(String signAddress) {
        this.signAddress = signAddress;
    }

    @JSONField(name = "M6")
    public String getDeviceID() {
        return deviceID;
    }

    @JSONField(name = "M6")
    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    @JSONField(name = "M7")
    public String getCustomerAddress() {
        return customerAddress;
    }

    @JSONField(name = "M7")
    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    @JSONField(name = "M8")
    public String getCustomerLongitude() {
        return customerLongitude;
    }

    @JSONField(name = "M8")
    public void setCustomerLongitude(String customerLongitude) {
        this.customerLongitude = customerLongitude;
    }

    @JSONField(name = "M9")
    public String getCustomerLatitude() {
        return customerLatitude;
    }

    @JSONField(name = "M9")
    public void setCustomerLatitude(String customerLatitude) {
        this.customerLatitude = customerLatitude;
    }

    /**
     * Set independently of M11; nothing here keeps the risk type and its description text in step.
     */
    @JSONField(name = "M10")
    public SystemRiskType getSystemExceptionType() {
        return systemExceptionType;
    }

    @JSONField(name = "M10")
    public void setSystemExceptionType(SystemRiskType systemExceptionType) {
        this.systemExceptionType = systemExceptionType;
    }

    @JSONField(name = "M11")
    public String getSystemExceptionDesc() {
        return systemExceptionDesc;
    }

    @JSONField(name = "M11")
    public void setSystemExceptionDesc(String systemExceptionDesc) {
        this.systemExceptionDesc = systemExceptionDesc;
    }

    /**
     * The backing fields stay unannotated because the accessor annotations above are what name
     * them in JSON.
     */
    private String assistVisitID;
    private int signType;
    private String signLongitude;
    private String signLatitude;
    private String signAddress;
    private String deviceID;
    private String customerAddress;
    private String customerLongitude;
    private String customerLatitude;
    private SystemRiskType systemExceptionType;
    private String systemExceptionDesc;

}
