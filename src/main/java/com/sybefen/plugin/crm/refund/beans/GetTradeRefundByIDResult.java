/*
 * Holds the server reply for a single refund: the record, its field definitions and values, its
 * function rights, related objects and a server time. fastjson maps these from keys M1 to M6.
 * While deserializing, the annotated constructor also converts each M4 right into an AllAuthData
 * and stores it in mAuthList. mAuthList is excluded from JSON, and its element type is what
 * RefundAuthUtils takes as input.
 */
package com.sybefen.plugin.crm.refund.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.CrmFunctionRightInfo;
import com.mibetra.fs.pluginapi.crm.beans.TradeRefundInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.relationobj.beans.ObjectWithFunc;

import java.util.ArrayList;
import java.util.List;

public class GetTradeRefundByIDResult {
    @JSONField(name = "M1")
    public TradeRefundInfo tradeRefund;

    @JSONField(name = "M2")
    public List<UserDefinedFieldInfo> userDefinedFields;

    @JSONField(name = "M3")
    public List<UserDefineFieldDataInfo> userDefineFieldDatas;

    @JSONField(name = "M4")
    public List<CrmFunctionRightInfo> crmFunctionRightInfoDatas;

    @JSONField(name = "M5")
    public List<ObjectWithFunc> objectRelations;

    @JSONField(name = "M6")
    public long serverTime;

    //功能权限信息
    @JSONField(serialize = false, deserialize = false)
    public List<AllAuthData> mAuthList;

    /**
     * fastjson builds the object through this constructor, which is the only place mAuthList gets
     * filled.
     */
    @JSONCreator
    public GetTradeRefundByIDResult(@JSONField(name = "M1") TradeRefundInfo tradeRefund,
                                    @JSONField(name = "M2") List<UserDefinedFieldInfo> userDefinedFields,
                                    @JSONField(name = "M3") List<UserDefineFieldDataInfo> userDefineFieldDatas,
                                    @JSONField(name = "M4") List<CrmFunctionRightInfo> crmFunctionRightInfoDatas,
                                    @JSONField(name = "M5") List<ObjectWithFunc> objectRelations,
                                    @JSONField(name = "M6") long serverTime) {
        this.tradeRefund = tradeRefund;
        this.userDefinedFields = userDefinedFields;
        this.userDefineFieldDatas = userDefineFieldDatas;
        this.crmFunctionRightInfoDatas = crmFunctionRightInfoDatas;
        // mAuthList starts empty rather than null, so a reply without M4 still gives the auth
        // checks a list they can scan.
        this.mAuthList = new ArrayList<>();
        if (crmFunctionRightInfoDatas != null && crmFunctionRightInfoDatas.size() > 0) {
            AllAuthData auth;
            for (CrmFunctionRightInfo info : crmFunctionRightInfoDatas) {
                // Adds one AllAuthData per right, in the same order, with no filtering.
                // RefundAuthUtils applies the goodData() checks later.
                auth = AllAuthData.transAuthData(info);
                this.mAuthList.add(auth);
            }
        }
        this.objectRelations = objectRelations;
        this.serverTime = serverTime;
    }

    /**
     * Leaves every field unset, including mAuthList, which stays null unless the caller fills it.
     */
    public GetTradeRefundByIDResult() {
    }
}
