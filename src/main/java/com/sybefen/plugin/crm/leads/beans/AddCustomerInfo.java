/*
 * Carries the data for creating a customer: a list of custom field values plus three identifiers.
 * Each private field is reached through a getter and setter pair that share one JSON key, M1 to
 * M4, so fastjson serializes and fills the fields through those accessors. Until a setter runs,
 * the list and both strings are null and the checker id is zero.
 */
package com.sybefen.plugin.crm.leads.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;

import java.io.Serializable;
import java.util.List;

public class AddCustomerInfo implements Serializable {
    /**
     * 自定义字段集合
     */
    private List<UserDefineFieldDataInfo> uDFieldDatas;
    /**
     * The field name starts with a capital letter and the setter parameter does not, so the setter
     * can assign it without this.
     */
    private int FilingCheckerID;
    private String invalidCustomerID;
    private String existCustomerID;

    @JSONField(name = "M1")
    public List<UserDefineFieldDataInfo> getUDFieldDatas() {
        return uDFieldDatas;
    }

    @JSONField(name = "M1")
    public void setUDFieldDatas(List<UserDefineFieldDataInfo> uDFieldDatas) {
        this.uDFieldDatas = uDFieldDatas;
    }

    @JSONField(name = "M2")
    public int getFilingCheckerID() {
        return FilingCheckerID;
    }

    @JSONField(name = "M2")
    public void setFilingCheckerID(int filingCheckerID) {
        FilingCheckerID = filingCheckerID;
    }

    @JSONField(name = "M3")
    public String getInvalidCustomerID() {
        return invalidCustomerID;
    }

    @JSONField(name = "M3")
    public void setInvalidCustomerID(String invalidCustomerID) {
        this.invalidCustomerID = invalidCustomerID;
    }

    @JSONField(name = "M4")
    public String getExistCustomerID() {
        return existCustomerID;
    }

    @JSONField(name = "M4")
    public void setExistCustomerID(String existCustomerID) {
        this.existCustomerID = existCustomerID;
    }
}
