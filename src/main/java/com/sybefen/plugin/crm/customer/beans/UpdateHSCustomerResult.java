/*
 * Holds the same five values under the same JSON keys M1 to M5 as the other update result: the
 * customer, user-defined field definitions, their data, a message and a duplicate flag, all filled
 * by fastjson through the annotated constructor.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.io.Serializable;
import java.util.List;

public class UpdateHSCustomerResult implements Serializable {
    @JSONField(name = "M1")
    public CustomerInfo mCustomer;
    @JSONField(name = "M2")
    public List<UserDefinedFieldInfo> mUserDefinedFields;
    @JSONField(name = "M3")
    public List<UserDefineFieldDataInfo> mUserDefineFieldDatas;
    @JSONField(name = "M4")
    public String mMessage;
    @JSONField(name = "M5")
    public boolean mIsDuplicate;//检查重复

    /**
     * Leaves every reference null and mIsDuplicate false.
     */
    public UpdateHSCustomerResult() {
    }

    @JSONCreator
    public UpdateHSCustomerResult(@JSONField(name = "M1") CustomerInfo mCustomer,
                                  @JSONField(name = "M2") List<UserDefinedFieldInfo> iUserDefinedFields,
                                  @JSONField(name = "M3") List<UserDefineFieldDataInfo> iUserDefineFieldDatas,
                                  @JSONField(name = "M4") String iMessage, @JSONField(name = "M5") boolean iIsDuplicate) {
        // The first parameter shares its name with the field, so this is required here; without it
        // the parameter would be assigned to itself and mCustomer would stay null.
        this.mCustomer = mCustomer;
        mUserDefinedFields = iUserDefinedFields;
        mUserDefineFieldDatas = iUserDefineFieldDatas;
        mMessage = iMessage;
        mIsDuplicate = iIsDuplicate;
    }
}
