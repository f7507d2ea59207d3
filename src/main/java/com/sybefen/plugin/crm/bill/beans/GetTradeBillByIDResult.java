/*
 * Holds the full detail reply for one bill under keys M1 to M6: the bill, custom field definitions
 * and their values, permission records, related objects and the server time. When fastjson builds
 * it through the annotated constructor, each permission record is also converted into an
 * AllAuthData entry in mAuthList. AllAuthData is the form that BillAuthUtils accepts for choosing
 * menu items and edit rights.
 */
package com.sybefen.plugin.crm.bill.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.CrmFunctionRightInfo;
import com.mibetra.fs.pluginapi.crm.beans.TradeBillInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.relationobj.beans.ObjectWithFunc;

import java.util.ArrayList;
import java.util.List;

public class GetTradeBillByIDResult {

    /**
     * 单据信息，M1
     */
    @JSONField(name = "M1")
    public TradeBillInfo tradeBill;
    /**
     * 自定义字段描述，M2
     */
    @JSONField(name = "M2")
    public List<UserDefinedFieldInfo> userDefinedFields;
    /**
     * 自定义值
     */
    @JSONField(name = "M3")
    public List<UserDefineFieldDataInfo> userDefineFieldDatas;

    /**
     * 权限
     */
    @JSONField(name = "M4")
    public List<CrmFunctionRightInfo> crmFunctionRightInfoDatas;

    /**
     * 对应对象的关联
     */
    @JSONField(name = "M5")
    public List<ObjectWithFunc> objectRelations;

    /**
     * Being a primitive long, this field cannot be null; this class applies no unit or conversion.
     */
    @JSONField(name = "M6")
    public long serverTime;

    /**
     * Derived rather than read from JSON, so it is excluded in both directions and only the
     * annotated constructor fills it. After the no-arg constructor it stays null.
     */
    @JSONField(deserialize = false, serialize = false)
    public List<AllAuthData> mAuthList;

    public GetTradeBillByIDResult() {
    }

    @JSONCreator
    public GetTradeBillByIDResult(@JSONField(name = "M1") TradeBillInfo getTradeBillInfo,
                                  @JSONField(name = "M2") List<UserDefinedFieldInfo> userDefinedFieldInfos,
                                  @JSONField(name = "M3") List<UserDefineFieldDataInfo> userDefineFieldDataInfos,
                                  @JSONField(name = "M4") List<CrmFunctionRightInfo> crmFunctionRightInfos,
                                  @JSONField(name = "M5")List<ObjectWithFunc> objectRelations,
                                  @JSONField(name = "M6") long serverTime) {
        this.tradeBill = getTradeBillInfo;
        this.userDefinedFields = userDefinedFieldInfos;
        this.userDefineFieldDatas = userDefineFieldDataInfos;
        this.objectRelations = objectRelations;
        this.serverTime = serverTime;
        this.crmFunctionRightInfoDatas = crmFunctionRightInfos;
        // The annotated constructor always sets a non-null list here. It is empty when M4 is null
        // or empty, so readers of a parsed bean need no null check.
        mAuthList = new ArrayList<>();
        if (crmFunctionRightInfoDatas != null && crmFunctionRightInfoDatas.size() > 0) {
            // Conversion keeps the order and count of the rights, so three rights give three
            // entries.
            for (CrmFunctionRightInfo crmFunctionRightInfo : crmFunctionRightInfos) {
                AllAuthData authData = AllAuthData.transAuthData(crmFunctionRightInfo);
                mAuthList.add(authData);
            }
        }
    }
}
