/*
 * Carries the detail view of one return order as fastjson reads it: the order under "M1", custom
 * field definitions and values, workflow data, related objects, a server time and a workflow flag.
 * Fastjson builds it through the @JSONCreator constructor, which copies most values unchanged but
 * turns the "M4" list of CrmFunctionRightInfo into AllAuthData entries. The same key "M4" names
 * authDataList on output, so writing this object out emits the converted list, not the original
 * rights.
 */
package com.sybefen.plugin.crm.returnorder.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.CrmFunctionRightInfo;
import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.WorkFlowDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.relationobj.beans.ObjectWithFunc;

import java.util.ArrayList;
import java.util.List;

public class GetReturnOrderByIDResult {
    public GetReturnOrderByIDResult() {

    }

    /**
     * Fastjson binds each argument by its JSONField name, not by position, so M1 to M8 can appear
     * in any order in this parameter list.
     */
    @JSONCreator
    public GetReturnOrderByIDResult(@JSONField(name = "M3") List<UserDefineFieldDataInfo> userDefineFieldDatas,
                                    @JSONField(name = "M4") List<CrmFunctionRightInfo> crmFunctionRightInfos,
                                    @JSONField(name = "M5") List<WorkFlowDataInfo> workFlowDataInfoList,
                                    @JSONField(name = "M6") long serverTime,
                                    @JSONField(name = "M7") List<ObjectWithFunc> objectRelations,
                                    @JSONField(name = "M1") ReturnOrderInfo returnOrderInfo,
                                    @JSONField(name = "M2") List<UserDefinedFieldInfo> definedFields,
                                    @JSONField(name = "M8") boolean isUserDefineWorkFlow) {
        this.userDefineFieldDatas = userDefineFieldDatas;
        this.workFlowDataInfoList = workFlowDataInfoList;
        this.serverTime = serverTime;
        this.objectRelations = objectRelations;
        this.returnOrderInfo = returnOrderInfo;
        this.userDefinedFields = definedFields;
        this.isUserDefineWorkFlow = isUserDefineWorkFlow;
        // authDataList is created on every call to this constructor, even when no rights arrive,
        // so readers get an empty list rather than null; the other lists are stored as passed and
        // may be null.
        authDataList = new ArrayList<>();
        // A null or empty list skips the loop; otherwise each right is converted in order and
        // appended, e.g. three CrmFunctionRightInfo entries give three AllAuthData entries.
        if (crmFunctionRightInfos != null && crmFunctionRightInfos.size() > 0) {
            for (CrmFunctionRightInfo crmFunctionRightInfo : crmFunctionRightInfos) {
                AllAuthData authData = AllAuthData.transAuthData(crmFunctionRightInfo);
                authDataList.add(authData);
            }
        }
    }

    @JSONField(name = "M3")
    public List<UserDefineFieldDataInfo> userDefineFieldDatas;
    @JSONField(name = "M5")
    public List<WorkFlowDataInfo> workFlowDataInfoList;
    @JSONField(name = "M6")
    public long serverTime;
    @JSONField(name = "M7")
    public List<ObjectWithFunc> objectRelations;
    @JSONField(name = "M1")
    public ReturnOrderInfo returnOrderInfo;
    @JSONField(name = "M2")
    public List<UserDefinedFieldInfo> userDefinedFields;
    @JSONField(name = "M8")
    public boolean isUserDefineWorkFlow;

    /**
     * Filled only by the annotated constructor; the no-arg constructor leaves it null.
     */
    @JSONField(name = "M4")
    public List<AllAuthData> authDataList;
}
