/*
 * Carries the server's reply for one inventory record, mapped from JSON keys M1 to M6: the record
 * itself, its custom field definitions and row data, function rights, related objects and a
 * manager flag. The annotated constructor is the one used for JSON decoding. It also derives
 * mAuthList by converting each function right through AllAuthData.transAuthData, keeping their
 * order. mAuthList is excluded from JSON in both directions, so it is filled only on objects built
 * through that constructor; the no-argument constructor leaves it null.
 */
package com.sybefen.plugin.crm.inventory.bean;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.CrmFunctionRightInfo;
import com.mibetra.fs.pluginapi.crm.beans.InventoryInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.relationobj.beans.ObjectWithFunc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取盘点详情的 Result.
 */

public class GetInventoryDetailResult implements Serializable {


    private static final long serialVersionUID = 6039556674156750511L;
    @JSONField(name = "M1")
    public InventoryInfo mResult;
    @JSONField(name = "M2")
    public List<UserDefinedFieldInfo> mUserDefinedFields;
    @JSONField(name = "M3")
    public List<UserDefineFieldDataListInfo> mUserDefineFieldDataLists;
    @JSONField(name = "M4")
    public List<CrmFunctionRightInfo> mFunctionRights;
    @JSONField(name = "M5")
    public List<ObjectWithFunc> mObjectRelations;
    @JSONField(name = "M6")
    public boolean mIsCRMMgr;

    @JSONField(deserialize = false, serialize = false)
    public List<AllAuthData> mAuthList;

    public GetInventoryDetailResult() {

    }

    @JSONCreator
    public GetInventoryDetailResult(@JSONField(name = "M1") InventoryInfo result,
                                    @JSONField(name = "M2") List<UserDefinedFieldInfo> userDefinedFields,
                                    @JSONField(name = "M3") List<UserDefineFieldDataListInfo> userDefineFieldDataLists,
                                    @JSONField(name = "M4") List<CrmFunctionRightInfo> functionRights,
                                    @JSONField(name = "M5") List<ObjectWithFunc> objectRelations,
                                    @JSONField(name = "M6") boolean isCRMMgr) {
        mResult = result;
        mUserDefinedFields = userDefinedFields;
        mUserDefineFieldDataLists = userDefineFieldDataLists;
        mFunctionRights = functionRights;
        mObjectRelations = objectRelations;
        mIsCRMMgr = isCRMMgr;
        // The list is created even when no rights arrive, so decoded objects give an empty list
        // rather than null; three rights yield three converted entries in the same order.
        mAuthList = new ArrayList<>();
        if (mFunctionRights != null && mFunctionRights.size() > 0) {
            for (CrmFunctionRightInfo function : mFunctionRights) {
                AllAuthData mData = AllAuthData.transAuthData(function);
                mAuthList.add(mData);
            }
        }
    }

}
