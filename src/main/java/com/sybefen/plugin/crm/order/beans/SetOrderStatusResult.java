/*
 * Carries the reply to an order status change: the order detail under M1 and the list of function
 * rights (buttons) under M2. The creator also converts each right into an AllAuthData, so
 * authDataList matches M2 one to one and in the same order.
 */
package com.sybefen.plugin.crm.order.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.CrmFunctionRightInfo;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * {
 * "M1":订单详情,
 * "M2":[按钮列表]
 * }
 *
 */
public class SetOrderStatusResult implements Serializable {
    @JSONField(name = "M1")
    public CustomerOrderInfo orderInfo;
    @JSONField(name = "M2")
    public List<CrmFunctionRightInfo> crmFunctionRightInfoDatas;
    public List<AllAuthData> authDataList;

    public SetOrderStatusResult() {
    }

    @JSONCreator
    public SetOrderStatusResult(@JSONField(name = "M1") CustomerOrderInfo orderInfo,
                                @JSONField(name = "M2") List<CrmFunctionRightInfo> crmFunctionRightInfoDatas) {
        this.orderInfo = orderInfo;
        this.crmFunctionRightInfoDatas = crmFunctionRightInfoDatas;

        // After this constructor the list is never null, and it is empty when M2 is null or empty.
        // The no-argument constructor leaves it null.
        authDataList = new ArrayList<>();
        if (crmFunctionRightInfoDatas !=null && crmFunctionRightInfoDatas.size()>0){
            for (CrmFunctionRightInfo info : crmFunctionRightInfoDatas){
                // Each right is converted on its own, in list order, so the index of an
                // AllAuthData equals the index of its source entry.
                AllAuthData data = AllAuthData.transAuthData(info);
                authDataList.add(data);
            }
        }
    }
}
