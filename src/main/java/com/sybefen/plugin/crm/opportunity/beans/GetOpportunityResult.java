/*
 * Holds an opportunity's detail reply: the record itself, its custom field definitions and values,
 * related objects, and permissions. The permissions arrive under M4 as CrmFunctionRightInfo
 * entries. While the object is built they are converted into AllAuthData, the form
 * OpportunityUtils takes.
 */
package com.sybefen.plugin.crm.opportunity.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.CrmFunctionRightInfo;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.relationobj.beans.ObjectWithFunc;

import java.util.ArrayList;
import java.util.List;

public class GetOpportunityResult {
    @JSONField(name = "M5")
    public List<ObjectWithFunc> objectRelations;
    @JSONField(name = "M1")
    public OpportunityInfo opportunity;
    @JSONField(name = "M2")
    public List<UserDefinedFieldInfo> userDefinedFields;
    @JSONField(name = "M3")
    public List<UserDefineFieldDataInfo> userDefineFieldDatas;
    /**
     * Only the annotated constructor fills this field; after the no-arg constructor it stays null.
     */
    @JSONField(name = "M4")
    public List<AllAuthData> authDataList;

    public GetOpportunityResult() {
    }

    @JSONCreator
    public GetOpportunityResult(@JSONField(name = "M5") List<ObjectWithFunc> objectRelations,
                                @JSONField(name = "M1") OpportunityInfo opportunity,
                                @JSONField(name = "M2") List<UserDefinedFieldInfo> userDefinedFields,
                                @JSONField(name = "M3") List<UserDefineFieldDataInfo> userDefineFieldDatas,
                                @JSONField(name = "M4") List<CrmFunctionRightInfo> authDatas) {
        this.objectRelations = objectRelations;
        this.opportunity = opportunity;
        this.userDefinedFields = userDefinedFields;
        this.userDefineFieldDatas = userDefineFieldDatas;
        // The list is always created, so after this constructor it is non-null. A null or empty M4
        // gives an empty list, and two rights passed in give two converted entries in the same
        // order.
        this.authDataList = new ArrayList<>();
        if(authDatas != null && authDatas.size() > 0) {
            for(CrmFunctionRightInfo info : authDatas) {
                AllAuthData data = AllAuthData.transAuthData(info);
                this.authDataList.add(data);
            }
        }
    }
}
