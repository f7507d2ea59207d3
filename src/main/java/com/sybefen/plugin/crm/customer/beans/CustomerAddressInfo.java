/*
 * Describes a customer location read from keys M1 to M11. It also has three fields with no
 * @JSONField name (type, locationID and isPicked), which start as 0, null and false. Neither
 * constructor sets those three, so code that needs them must assign them after parsing. equals
 * looks at only part of the state.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CustomerAddressInfo implements Serializable {
    @JSONField(name = "M1")
    public String customerID;
    @JSONField(name = "M2")
    public String name;
    @JSONField(name = "M3")
    public String address;
    @JSONField(name = "M4")
    public String distance;
    @JSONField(name = "M5")
    public int visitCount;
    @JSONField(name = "M6")
    public String geo;
    @JSONField(name = "M7")
    public long lastVisitTime;
    @JSONField(name = "M8")
    public int locationType;
    @JSONField(name = "M9")
    public String locationTypeName;

    @JSONField(name = "M10")
    public String highSeaID;

    @JSONField(name = "M11")
    public String highSeaName;

    // 1 searched location
    // 2 current location
    // 0 default
    public int type = 0;
    /**
     * Not set by either constructor, so it stays null until assigned.
     */
    public String locationID;

    /**
     * Neither constructor changes this from false.
     */
    public boolean isPicked = false;

    public CustomerAddressInfo() {
        super();
    }

    @JSONCreator
    public CustomerAddressInfo(@JSONField(name = "M1") String customerID,
                               @JSONField(name = "M2") String name,
                               @JSONField(name = "M3") String address,
                               @JSONField(name = "M4") String distance,
                               @JSONField(name = "M5") int visitCount,
                               @JSONField(name = "M6") String geo,
                               @JSONField(name = "M7") long lastVisitTime,
                               @JSONField(name = "M8") int locationType,
                               @JSONField(name = "M9") String locationTypeName,
                               @JSONField(name = "M10") String highSeaID,
                               @JSONField(name = "M11") String highSeaName) {
        super();
        this.customerID = customerID;
        this.name = name;
        this.address = address;
        this.distance = distance;
        this.visitCount = visitCount;
        this.geo = geo;
        this.lastVisitTime = lastVisitTime;
        this.locationType = locationType;
        this.locationTypeName = locationTypeName;
        this.highSeaID = highSeaID;
        this.highSeaName = highSeaName;
    }

    /**
     * Compares customerID, name, address, visitCount, geo, lastVisitTime and locationType only.
     * Distance, locationTypeName, highSeaID, highSeaName, type, locationID and isPicked are
     * ignored, so two rows that differ only in isPicked are equal. Any argument that is not a
     * CustomerAddressInfo, null included, gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof CustomerAddressInfo) {
            CustomerAddressInfo info = (CustomerAddressInfo) o;
            // Calls equals on this object's customerID, name, address and geo, so each of them
            // must be non-null here or a NullPointerException is thrown. The other object's values
            // may be null.
            return customerID.equals(info.customerID)
                    && name.equals(info.name)
                    && address.equals(info.address)
                    && visitCount == info.visitCount
                    && geo.equals(info.geo)
                    && lastVisitTime == info.lastVisitTime
                    && locationType == info.locationType;
        }
        return false;
    }
}
