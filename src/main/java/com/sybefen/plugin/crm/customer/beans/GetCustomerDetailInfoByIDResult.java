/*
 * Holds a customer detail response: the customer, its user-defined field definitions and values,
 * short combine-saler entries and function-right records, under fastjson keys M1 to M5. The
 * creator also turns each right record into an AllAuthData through AllAuthData.transAuthData and
 * keeps the results in mAuthList, which fastjson neither writes nor reads.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.CrmFunctionRightInfo;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetCustomerDetailInfoByIDResult implements Serializable {
    /**
     * Fixes the Java serialization version, so stored instances stay readable while the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = -5550798381398725655L;
    @JSONField(name = "M1")
    public CustomerInfo mCustomer;
    @JSONField(name = "M2")
    public List<UserDefinedFieldInfo> mUserDefinedFields;
    @JSONField(name = "M3")
    public List<UserDefineFieldDataInfo> mUserDefineFieldDatas;
    @JSONField(name = "M4")
    public List<CustomerCombineSalerShortInfo> combineSalers;
    @JSONField(name = "M5")
    public List<CrmFunctionRightInfo> crmFunctionRightInfoDatas;

    /**
     * Derived only and built in the creator; objects made with the no-arg constructor have it
     * null.
     */
    @JSONField(serialize = false, deserialize = false)
    public List<AllAuthData> mAuthList;

    public GetCustomerDetailInfoByIDResult() {
    }

    @JSONCreator
    public GetCustomerDetailInfoByIDResult(@JSONField(name = "M1") CustomerInfo customerInfo,
                                           @JSONField(name = "M2") List<UserDefinedFieldInfo> userDefinedFieldInfos,
                                           @JSONField(name = "M3") List<UserDefineFieldDataInfo> userDefineFieldDataInfos,
                                           @JSONField(name = "M4") List<CustomerCombineSalerShortInfo> combineSalers,
                                           @JSONField(name = "M5") List<CrmFunctionRightInfo> crmFunctionRightInfoDatas) {
        mCustomer = customerInfo;
        mUserDefinedFields = userDefinedFieldInfos;
        mUserDefineFieldDatas = userDefineFieldDataInfos;
        this.combineSalers = combineSalers;
        this.crmFunctionRightInfoDatas = crmFunctionRightInfoDatas;
        // Created before the check, so it is empty, never null, when M5 is absent or empty. With
        // three right records it ends with three entries in the same order.
        mAuthList = new ArrayList<>();
        if(crmFunctionRightInfoDatas!=null && crmFunctionRightInfoDatas.size()>0){
            for (CrmFunctionRightInfo crmFunctionRightInfoData : crmFunctionRightInfoDatas) {
                AllAuthData allAuthData = AllAuthData.transAuthData(crmFunctionRightInfoData);
                mAuthList.add(allAuthData);
            }
        }
    }
}
