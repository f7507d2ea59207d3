/*
 * Plain pair of a CrmDataType and the description text that CrmDataAdapter shows beside the type's
 * name.
 */
package com.sybefen.plugin.crm.crm_data.bean;

public class CrmDataItem {
    public CrmDataType type;
    public String desc;

    public CrmDataItem(){}

    public CrmDataItem(CrmDataType type, String desc) {
        this.type = type;
        this.desc = desc;
    }
}
