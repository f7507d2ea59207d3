/*
 * Describes one stored customer location as a serializable bean that fastjson maps to and from
 * JSON by short keys M1 to M27. The JSONField annotations on each getter and setter set those
 * keys, not the field names. Every field has a plain getter and setter with no checks, so nulls,
 * zeros and any numbers pass through unchanged. Key numbers follow accessor order, not declaration
 * order: longitude and latitude are declared last but map to M11 and M12. It is the element type
 * of the list, by-ID and default-or-main result beans.
 */
package com.sybefen.plugin.crm.multiaddress.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CustomerLocationInfo implements Serializable {
    /**
     * Location key as a String (M1); LocationInfoRequest has no such field, since the service
     * passes an existing location's ID as a separate argument.
     */
    private String locationID;
    /**
     * Numeric type code (M2) whose readable form arrives separately in locationTypeName (M27);
     * nothing here keeps the two in step.
     */
    private int locationType;
    /**
     * Owner record ID (M3); LocationInfoRequest sends the same value under M1, so key numbers are
     * not shared between the two beans.
     */
    private String dataID;
    private String dataName;
    private int dataType;
    private String area;
    private String areaFullName;
    private String address;
    private String postCodes;
    private String houseNo;
    private String contactID;
    private String contactName;
    private String contactWay;
    /**
     * Primitive booleans default to false, so a response without M16 or M17 reads as neither main
     * nor receiver address.
     */
    private boolean isMainAddress;
    private boolean isReceiverAddress;
    /**
     * Numeric status code (M18), stored as received; no values are defined in this class.
     */
    private int status;
    private String remark;
    /**
     * Creator and updater IDs are int while location and contact IDs are String; changing a
     * field's type changes how fastjson reads that key.
     */
    private int creatorID;
    private String creatorName;
    /**
     * Creation and update times (M22, M25) are long and stored as received, with no conversion.
     */
    private long createTime;
    private int updatorID;
    private String updatorName;
    private long updateTime;
    private boolean isDeleted;
    /**
     * Coordinates are float and keep about seven significant digits, so 116.3974 fits but further
     * decimals are rounded.
     */
    private float longitude;
    private float latitude;
    private String locationTypeName;

    /**
     * Getter and setter carry the same key so written and read JSON agree; renumbering one side
     * alone makes a round trip lose this field.
     */
    @JSONField(name = "M1")
    public String getLocationID() {
        return this.locationID;
    }

    @JSONField(
            name = "M1"
    )
    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    @JSONField(name = "M2")
    public int getLocationType() {
        return this.locationType;
    }

    @JSONField(
            name = "M2"
    )
    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    @JSONField(name = "M3")
    public String getDataID() {
        return this.dataID;
    }

    @JSONField(
            name = "M3"
    )
    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    @JSONField(name = "M4")
    public String getDataName() {
        return this.dataName;
    }

    @JSONField(
            name = "M4"
    )
    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    @JSONField(name = "M5")
    public int getDataType() {
        return this.dataType;
    }

    @JSONField(
            name = "M5"
    )
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    @JSONField(name = "M6")
    public String getArea() {
        return this.area;
    }

    @JSONField(
            name = "M6"
    )
    public void setArea(String area) {
        this.area = area;
    }

    @JSONField(name = "M7")
    public String getAreaFullName() {
        return this.areaFullName;
    }

    @JSONField(
            name = "M7"
    )
    public void setAreaFullName(String areaFullName) {
        this.areaFullName = areaFullName;
    }

    @JSONField(name = "M8")
    public String getAddress() {
        return this.address;
    }

    @JSONField(
            name = "M8"
    )
    public void setAddress(String address) {
        this.address = address;
    }

    @JSONField(name = "M9")
    public String getPostCodes() {
        return this.postCodes;
    }

    @JSONField(
            name = "M9"
    )
    public void setPostCodes(String postCodes) {
        this.postCodes = postCodes;
    }

    @JSONField(name = "M10")
    public String getHouseNo() {
        return this.houseNo;
    }

    @JSONField(
            name = "M10"
    )
    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    @JSONField(name = "M11")
    public float getLongitude() {
        return this.longitude;
    }

    @JSONField(
            name = "M11"
    )
    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    @JSONField(name = "M12")
    public float getLatitude() {
        return this.latitude;
    }

    @JSONField(
            name = "M12"
    )
    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    @JSONField(name = "M13")
    public String getContactID() {
        return this.contactID;
    }

    @JSONField(
            name = "M13"
    )
    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    @JSONField(name = "M14")
    public String getContactName() {
        return this.contactName;
    }

    @JSONField(
            name = "M14"
    )
    public void setContactName(String contactName) {
        this.contactName = contactName;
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

    /**
     * The getter isMainAddress and the setter setMainAddress are both pinned to M16, so the key
     * does not depend on how fastjson derives a property name from the is-prefix.
     */
    @JSONField(name = "M16")
    public boolean isMainAddress() {
        return this.isMainAddress;
    }

    @JSONField(
            name = "M16"
    )
    public void setMainAddress(boolean mainAddress) {
        this.isMainAddress = mainAddress;
    }

    @JSONField(name = "M17")
    public boolean isReceiverAddress() {
        return this.isReceiverAddress;
    }

    @JSONField(
            name = "M17"
    )
    public void setReceiverAddress(boolean receiverAddress) {
        this.isReceiverAddress = receiverAddress;
    }

    @JSONField(name = "M18")
    public int getStatus() {
        return this.status;
    }

    @JSONField(
            name = "M18"
    )
    public void setStatus(int status) {
        this.status = status;
    }

    @JSONField(name = "M19")
    public String getRemark() {
        return this.remark;
    }

    @JSONField(
            name = "M19"
    )
    public void setRemark(String remark) {
        this.remark = remark;
    }

    @JSONField(name = "M20")
    public int getCreatorID() {
        return this.creatorID;
    }

    @JSONField(
            name = "M20"
    )
    public void setCreatorID(int creatorID) {
        this.creatorID = creatorID;
    }

    @JSONField(name = "M21")
    public String getCreatorName() {
        return this.creatorName;
    }

    @JSONField(
            name = "M21"
    )
    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    @JSONField(name = "M22")
    public long getCreateTime() {
        return this.createTime;
    }

    @JSONField(
            name = "M22"
    )
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @JSONField(name = "M23")
    public int getUpdatorID() {
        return this.updatorID;
    }

    @JSONField(
            name = "M23"
    )
    public void setUpdatorID(int updatorID) {
        this.updatorID = updatorID;
    }

    @JSONField(name = "M24")
    public String getUpdatorName() {
        return this.updatorName;
    }

    @JSONField(
            name = "M24"
    )
    public void setUpdatorName(String updatorName) {
        this.updatorName = updatorName;
    }

    @JSONField(name = "M25")
    public long getUpdateTime() {
        return this.updateTime;
    }

    @JSONField(
            name = "M25"
    )
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Deleted flag (M26); this bean does not filter deleted entries, so callers see them as sent.
     */
    @JSONField(name = "M26")
    public boolean isDeleted() {
        return this.isDeleted;
    }

    @JSONField(
            name = "M26"
    )
    public void setDeleted(boolean deleted) {
        this.isDeleted = deleted;
    }

    @JSONField(name = "M27")
    public String getLocationTypeName() {
        return this.locationTypeName;
    }

    @JSONField(
            name = "M27"
    )
    public void setLocationTypeName(String locationTypeName) {
        this.locationTypeName = locationTypeName;
    }
}
