/*
 * Carries the custom field values for a new contact, read and written only through the accessor
 * pair under JSON key M1; the list stays null until the setter runs.
 */
package com.sybefen.plugin.crm.leads.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;

import java.io.Serializable;
import java.util.List;

public class AddContactInfo implements Serializable {
    private List<UserDefineFieldDataInfo> uDFieldDatas;

    @JSONField(name = "M1")
    public List<UserDefineFieldDataInfo> getUDFieldDatas() {
        return uDFieldDatas;
    }

    @JSONField(name = "M1")
    public void setUDFieldDatas(List<UserDefineFieldDataInfo> uDFieldDatas) {
        this.uDFieldDatas = uDFieldDatas;
    }
}
