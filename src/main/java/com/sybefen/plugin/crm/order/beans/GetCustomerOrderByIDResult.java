/*
 * Reply of OrderService.getCustomerOrderById: the order, its custom field definitions and values,
 * function rights, workflow data, server time, discount and workflow flags, and related objects
 * under keys M1 to M9. The @JSONCreator constructor copies each keyed value. It also derives
 * authDataList by converting each CrmFunctionRightInfo through AllAuthData.transAuthData, so the
 * rights are held in two forms. Code that changes crmFunctionRightInfoDatas after construction
 * does not refresh authDataList.
 */
package com.sybefen.plugin.crm.order.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.CrmFunctionRightInfo;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.WorkFlowDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.relationobj.beans.ObjectWithFunc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetCustomerOrderByIDResult implements Serializable {
    @JSONField(name = "M1")
    public CustomerOrderInfo orderInfo;
    @JSONField(name = "M2")
    public List<UserDefinedFieldInfo> userDefinedFields;
    @JSONField(name = "M3")
    public List<UserDefineFieldDataInfo> userDefineFieldDatas;
    @JSONField(name = "M5")
    public List<WorkFlowDataInfo> workFlowDataInfoList;
    @JSONField(name = "M6")
    public long serverTime;
    @JSONField(name = "M7")
    public boolean isDiscountAutoCalculated;
    @JSONField(name = "M8")
    public List<ObjectWithFunc> objectRelations;
    @JSONField(name = "M4")
    public List<CrmFunctionRightInfo> crmFunctionRightInfoDatas;
    /**
     * This field is built in the constructor rather than taken from a key: one entry per right, in
     * the same order as crmFunctionRightInfoDatas.
     */
    public List<AllAuthData> authDataList;
    @JSONField(name = "M9")
    public boolean isUserDefineWorkFlow;

    @JSONCreator
    public GetCustomerOrderByIDResult(@JSONField(name = "M1") CustomerOrderInfo orderInfo,
                                      @JSONField(name = "M2") List<UserDefinedFieldInfo> userDefinedFields,
                                      @JSONField(name = "M3") List<UserDefineFieldDataInfo> userDefineFieldDatas,
                                      @JSONField(name = "M4") List<CrmFunctionRightInfo> crmFunctionRightInfoDatas,
                                      @JSONField(name = "M5") List<WorkFlowDataInfo> workFlowDataInfoList,
                                      @JSONField(name = "M6") long serverTime,
                                      @JSONField(name = "M7") boolean isDiscountAutoCalculated,
                                      @JSONField(name = "M8") List<ObjectWithFunc> objectRelations,
                                      @JSONField(name = "M9") boolean isUserDefineWorkFlow) {
        this.orderInfo = orderInfo;
        this.userDefinedFields = userDefinedFields;
        this.userDefineFieldDatas = userDefineFieldDatas;
        this.workFlowDataInfoList = workFlowDataInfoList;
        this.serverTime = serverTime;
        this.isDiscountAutoCalculated = isDiscountAutoCalculated;
        this.objectRelations = objectRelations;
        this.crmFunctionRightInfoDatas = crmFunctionRightInfoDatas;
        this.isUserDefineWorkFlow = isUserDefineWorkFlow;
        // The list is always created, so after the JSON constructor authDataList is never null. If
        // M4 is missing or empty, it is a list of size 0.
        authDataList = new ArrayList<>();
        // This guard skips both a null and an empty rights list, leaving authDataList empty in
        // either case.
        if (crmFunctionRightInfoDatas != null && crmFunctionRightInfoDatas.size() > 0) {
            for (CrmFunctionRightInfo item : crmFunctionRightInfoDatas) {
                AllAuthData data = AllAuthData.transAuthData(item);
                authDataList.add(data);
            }
        }
    }

    /**
     * This constructor skips the derivation and leaves authDataList null, so code that fills
     * fields by hand must build that list itself.
     */
    public GetCustomerOrderByIDResult() {
    }
}
