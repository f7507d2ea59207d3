/*
 * Wraps one product row of custom field data for the detail list, adding the selection flag and
 * edit marker inherited from its base class.
 */
package com.sybefen.plugin.crm.inventory.bean;

import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;

/**
 * 盘点详情页的product ListView的封装
 */

public class InventoryDetailProductData extends BaseCheckBoxData{
    private UserDefineFieldDataListInfo info;

    public void setInfo(UserDefineFieldDataListInfo mInfo) {
        this.info = mInfo;
    }

    public UserDefineFieldDataListInfo getInfo() {
        return info;
    }
}
