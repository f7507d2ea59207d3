/*
 * Holds the result of checking a customer name for a scanned card. The private fields are reached
 * only through getter and setter pairs annotated with keys M1 to M7, so fastjson binds by property
 * instead of by field. With no creator constructor, fastjson uses the implicit no-arg one and then
 * calls the setters.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CheckCustomerNameForScanCardResult implements Serializable {

    private int resultType;
    private int ownerID;
    private String customerID;
    private String highSeasName;
    private int cRMID;
    private String highSeasID;
    private boolean isEnableDuplicate;

    /**
     * The getter and setter of each property must carry the same key, or reading and writing would
     * use different JSON names.
     */
    @JSONField(name = "M1")
    public int getResultType() {
        return resultType;
    }

    @JSONField(name = "M1")
    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    @JSONField(name = "M2")
    public int getOwnerID() {
        return ownerID;
    }

    @JSONField(name = "M2")
    public void setOwnerID(int ownerID) {
        this.ownerID = ownerID;
    }

    @JSONField(name = "M3")
    public String getCustomerID() {
        return customerID;
    }

    @JSONField(name = "M3")
    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    @JSONField(name = "M4")
    public String getHighSeasName() {
        return highSeasName;
    }

    @JSONField(name = "M4")
    public void setHighSeasName(String highSeasName) {
        this.highSeasName = highSeasName;
    }

    /**
     * The name getCRMID is paired with the field cRMID only by hand; the JSON key comes from the
     * M5 annotation, not from either name.
     */
    @JSONField(name = "M5")
    public int getCRMID() {
        return cRMID;
    }

    @JSONField(name = "M5")
    public void setCRMID(int cRMID) {
        this.cRMID = cRMID;
    }


    @JSONField(name = "M6")
    public String getHighSeasID() {
        return highSeasID;
    }

    @JSONField(name = "M6")
    public void setHighSeasID(String highSeasID) {
        this.highSeasID = highSeasID;
    }


    /**
     * Named getIsEnableDuplicate rather than isEnableDuplicate; the M7 annotation keeps the key
     * fixed whatever name the accessor has.
     */
    @JSONField(name = "M7")
    public boolean getIsEnableDuplicate() {
        return isEnableDuplicate;
    }

    @JSONField(name = "M7")
    public void setIsEnableDuplicate(boolean isEnableDuplicate) {
        this.isEnableDuplicate = isEnableDuplicate;
    }
}
