/*
 * A Serializable bean that fastjson fills from the keys M1 to M7. FilterUtils.prepareFilterMains
 * rewrites isDefault so that exactly one scene in a list keeps it.
 */
package com.sybefen.plugin.crm.filter.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A filter scene: a named set of conditions the user picks as a whole.
 */
public class FilterMainInfo implements Serializable {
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
    @JSONField(name = "M6")
    public int displayMode;
    @JSONField(name = "M7")
    public int relationObjectType;
}
