/*
 * Holds a customer overview response: the customer, user-defined field definitions and values,
 * function-right records, related objects with their functions, and several member and account
 * flags, under fastjson keys M1 to M10. The creator derives mAuthList from the right records and
 * pushes three of the flags onto the customer object, so code reading only customer still sees
 * them. mAuthList is kept out of JSON in both directions.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.CrmFunctionRightInfo;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOverviewInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.relationobj.beans.ObjectWithFunc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetCustomerDetailsByIDResult implements Serializable {
    @JSONField(name = "M1")
    public CustomerOverviewInfo customer;
    @JSONField(name = "M2")
    public List<UserDefinedFieldInfo> userDefinedFields;
    @JSONField(name = "M3")
    public List<UserDefineFieldDataInfo> userDefineFieldDatas;
    /**
     * Declared before M4 but bound by key, so JSON order and field order need not match; the
     * creator takes M4 before M5.
     */
    @JSONField(name = "M5")
    public List<ObjectWithFunc> objectRelations;
    @JSONField(name = "M4")
    public List<CrmFunctionRightInfo> crmFunctionRightInfoDatas;
    @JSONField(name = "M6")
    public boolean allowMemberRelation;
    @JSONField(name = "M7")
    public boolean allowMemberViewFeed;
    /**
     * Filled only by the creator; the no-arg constructor leaves it null.
     */
    @JSONField(deserialize = false, serialize = false)
    public List<AllAuthData> mAuthList;
    @JSONField(name = "M8")
    public boolean allowMemberSendFeed;
    @JSONField(name = "M9")
    public boolean isTeamMember;
    //客户账号是否开启
    @JSONField(name = "M10")
    public boolean isCustomerAccountEnabled;

    public GetCustomerDetailsByIDResult() {
    }

    /**
     * Takes its parameters in key order M1 to M10; a missing boolean key arrives as false.
     */
    @JSONCreator
    public GetCustomerDetailsByIDResult(@JSONField(name = "M1") CustomerOverviewInfo customer,
                                        @JSONField(name = "M2") List<UserDefinedFieldInfo> userDefinedFields,
                                        @JSONField(name = "M3") List<UserDefineFieldDataInfo> userDefineFieldDatas,
                                        @JSONField(name = "M4") List<CrmFunctionRightInfo> crmFunctionRightInfoDatas,
                                        @JSONField(name = "M5") List<ObjectWithFunc> objectRelations,
                                        @JSONField(name = "M6") boolean allowMemberRelation,
                                        @JSONField(name = "M7") boolean allowMemberViewFeed,
                                        @JSONField(name = "M8") boolean allowMemberSendFeed,
                                        @JSONField(name = "M9") boolean isTeamMember,
                                        @JSONField(name = "M10") boolean isCustomerAccountEnabled) {
        this.customer = customer;
        this.userDefinedFields = userDefinedFields;
        this.userDefineFieldDatas = userDefineFieldDatas;
        this.objectRelations = objectRelations;
        this.crmFunctionRightInfoDatas = crmFunctionRightInfoDatas;
        this.allowMemberRelation = allowMemberRelation;
        this.allowMemberViewFeed = allowMemberViewFeed;
        // Starts empty, so a null or empty M4 yields an empty list. Otherwise each right record
        // maps to one AllAuthData in input order; for example, two records give two entries.
        mAuthList = new ArrayList<>();
        if(crmFunctionRightInfoDatas!=null && crmFunctionRightInfoDatas.size()>0){
            for (CrmFunctionRightInfo crmFunctionRightInfoData : crmFunctionRightInfoDatas) {
                AllAuthData allAuthData = AllAuthData.transAuthData(crmFunctionRightInfoData);
                mAuthList.add(allAuthData);
            }
        }
        // These two are assigned before the copy below, but the copy reads the parameters, not the
        // fields, so the order does not affect it.
        this.allowMemberSendFeed = allowMemberSendFeed;
        this.isTeamMember = isTeamMember;
        // Copies the three member flags onto the customer so the customer object carries them
        // itself. When the response has no M1, customer stays null and the copy is skipped.
        if (this.customer != null) {
            this.customer.allowMemberSendFeed = allowMemberSendFeed;
            this.customer.allowMemberViewFeed = allowMemberViewFeed;
            this.customer.isTeamMember = isTeamMember;
        }
        // Unlike the other flags, isCustomerAccountEnabled and allowMemberRelation stay on this
        // result only and are not copied onto customer.
        this.isCustomerAccountEnabled = isCustomerAccountEnabled;
    }
}
