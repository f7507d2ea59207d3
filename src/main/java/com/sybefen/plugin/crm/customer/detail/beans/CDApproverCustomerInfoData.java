/*
 * Card data for the approver's customer info card, pairing a list of user-defined field
 * descriptions with a list of their values. The constructor sets only the base fields; both lists
 * stay null until setData runs.
 */
package com.sybefen.plugin.crm.customer.detail.beans;

import com.sybefen.plugin.crm.authority.customer.CustomerAuthData;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.List;

public class CDApproverCustomerInfoData extends BaseDetailCardData {

    /**
     * 自定义字段描述
     */
    public List<UserDefinedFieldInfo> mUserDefinedFieldInfo;

    /**
     * 自定义字段值
     */
    public List<UserDefineFieldDataInfo> mUserDefineFieldDataInfo;

    public CDApproverCustomerInfoData(String customerID, List<CustomerAuthData> authData) {
        super(customerID, authData);
    }

    /**
     * The parameters share the field names, so the this. prefix is what makes each line assign the
     * field; without it each parameter would be assigned to itself and the fields would stay null.
     */
    public void setData(List<UserDefinedFieldInfo> mUserDefinedFieldInfo,
                        List<UserDefineFieldDataInfo> mUserDefineFieldDataInfo) {
        this.mUserDefinedFieldInfo = mUserDefinedFieldInfo;
        this.mUserDefineFieldDataInfo = mUserDefineFieldDataInfo;
    }
}
