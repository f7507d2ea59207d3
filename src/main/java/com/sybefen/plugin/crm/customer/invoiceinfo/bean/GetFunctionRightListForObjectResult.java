/*
 * Holds the rights list read from key M1. Each time that list is set, mAuthList is rebuilt by
 * converting every entry with AllAuthData.transAuthData, so both lists keep the same order and
 * length.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.CrmFunctionRightInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取某个对象的所有权限
 */
public class GetFunctionRightListForObjectResult implements Serializable {

    private List<CrmFunctionRightInfo> functionRights;

    /**
     * Skipped by fastjson in both directions. It is filled only by setFunctionRights, so it stays
     * null until that setter runs.
     */
    @JSONField(deserialize = false, serialize = false)
    public List<AllAuthData> mAuthList;

    @JSONField(name = "M1")
    public List<CrmFunctionRightInfo> getFunctionRights() {
        return functionRights;
    }

    @JSONField(name = "M1")
    public void setFunctionRights(List<CrmFunctionRightInfo> functionRights) {
        this.functionRights = functionRights;
        //数据转换
        mAuthList = new ArrayList<>();
        // A null or empty input still leaves mAuthList as a fresh empty list, never null.
        if (functionRights != null && functionRights.size() > 0) {
            for (CrmFunctionRightInfo info : functionRights) {
                AllAuthData data = AllAuthData.transAuthData(info);
                mAuthList.add(data);
            }
        }
    }
}
