/*
 * Holds a customer overview (M1) together with user-defined field definitions (M2) and their data
 * values (M3), all decoded by fastjson into public fields. The two lists travel separately, and
 * the class does not link an entry in one list to an entry in the other.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOverviewInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.io.Serializable;
import java.util.List;

public class GetCustomerSnapshotByIDResult  implements Serializable {

    @JSONField(name = "M1")
    public CustomerOverviewInfo mCustomer;
    @JSONField(name = "M2")
    public List<UserDefinedFieldInfo> mUserDefinedFields;
    @JSONField(name = "M3")
    public List<UserDefineFieldDataInfo> mUserDefineFieldDatas;

    public GetCustomerSnapshotByIDResult(){}

    /**
     * fastjson matches these parameters to JSON keys by their annotated names, not by position,
     * and a key missing from the JSON arrives as null.
     */
    @JSONCreator
    public GetCustomerSnapshotByIDResult(
        @JSONField(name = "M1")CustomerOverviewInfo  customer,
        @JSONField(name = "M2")List<UserDefinedFieldInfo>  userDefinedFields,
        @JSONField(name = "M3")List<UserDefineFieldDataInfo>  userDefineFieldDatas){
            this.mCustomer = customer;
            this.mUserDefinedFields = userDefinedFields;
            this.mUserDefineFieldDatas = userDefineFieldDatas;
    }

}
