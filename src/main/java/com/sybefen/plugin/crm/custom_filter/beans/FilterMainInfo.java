/*
 * Represents one saved filter: its id, name, numeric key, detail conditions and default flag, read
 * by fastjson from keys M1 to M5. The fixed serialVersionUID keeps Java-serialized instances
 * compatible as long as the fields stay compatible.
 */
package com.sybefen.plugin.crm.custom_filter.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterMainInfo implements Serializable {
    private static final long serialVersionUID = -8105571112997441467L;
    @JSONField(name = "M1")
    public String FilterMainID;
    @JSONField(name = "M2")
    public String FilterName;
    @JSONField(name = "M3")
    public int FilterKey;
    @JSONField(name = "M4")
    public ArrayList<FilterDetailInfo> FilterDetails;
    @JSONField(name = "M5")
    public boolean isDefault;

    public FilterMainInfo() {
    }

    @JSONCreator
    public FilterMainInfo(@JSONField(name = "M1") String filterMainID, @JSONField(name = "M2") String filterName, @JSONField(name = "M3") int filterKey, @JSONField(name = "M4") List<FilterDetailInfo> FilterDetails, @JSONField(name = "M5") boolean isDefault) {
        this.FilterMainID = filterMainID;
        this.FilterName = filterName;
        this.FilterKey = filterKey;
        // The List parameter is cast to ArrayList, so passing a list of any other class throws
        // ClassCastException. A null list is stored as null.
        this.FilterDetails = (ArrayList<FilterDetailInfo>) FilterDetails;
        this.isDefault = isDefault;
    }
}
