/*
 * Carries the outcome of a customer update: the customer, user-defined field definitions and their
 * data, a message and a duplicate flag, under JSON keys M1 to M5. fastjson builds it through the
 * annotated constructor, which stores each argument as given with no checks.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.io.Serializable;
import java.util.List;

public class UpdateCustomerResult implements Serializable{
    @JSONField(name="M1")
    public CustomerInfo mCustomer;
    /**
     * Definitions in M2 and their values in M3 arrive as two separate lists; nothing here ties an
     * entry in one to an entry in the other.
     */
    @JSONField(name="M2")
    public List<UserDefinedFieldInfo> mUserDefinedFields;
    @JSONField(name="M3")
    public List<UserDefineFieldDataInfo> mUserDefineFieldDatas;
    @JSONField(name="M4")
    public String mMessage;
    /**
     * Sent as M5 and false when the JSON omits it.
     */
    @JSONField(name="M5")
    public boolean mIsDuplicate;//检查重复

    @JSONCreator
    public UpdateCustomerResult(@JSONField(name="M1") CustomerInfo iCustomer, @JSONField(name="M2") List<UserDefinedFieldInfo> iUserDefinedFields, @JSONField(name="M3") List<UserDefineFieldDataInfo> iUserDefineFieldDatas,
                                @JSONField(name="M4") String iMessage, @JSONField(name="M5") boolean iIsDuplicate) {
        mCustomer = iCustomer;
        mUserDefinedFields = iUserDefinedFields;
        mUserDefineFieldDatas = iUserDefineFieldDatas;
        mMessage = iMessage;
        mIsDuplicate = iIsDuplicate;
    }

    public UpdateCustomerResult() {
    }
}
