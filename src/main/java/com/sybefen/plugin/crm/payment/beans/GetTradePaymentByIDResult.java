/*
 * Holds the full detail of one trade payment as read from JSON: the payment itself, its
 * user-defined field definitions and values, related objects, function rights and a server time.
 * While fastjson builds the object, the constructor also turns each right into an AllAuthData
 * entry in mAuthList, a list that is never written to or read from JSON. Only objects made through
 * the annotated constructor get that list; the no-argument constructor leaves it null.
 */
package com.sybefen.plugin.crm.payment.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.CrmFunctionRightInfo;
import com.mibetra.fs.pluginapi.crm.beans.TradePaymentInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.relationobj.beans.ObjectWithFunc;

import java.util.ArrayList;
import java.util.List;

public class GetTradePaymentByIDResult {
    @JSONField(name = "M4")
    public List<CrmFunctionRightInfo> crmFunctionRightInfoDatas;
    @JSONField(name = "M5")
    public List<ObjectWithFunc> objectRelations;
    @JSONField(name = "M1")
    public TradePaymentInfo tradePayment;
    @JSONField(name = "M2")
    public List<UserDefinedFieldInfo> userDefinedFields;
    @JSONField(name = "M3")
    public List<UserDefineFieldDataInfo> userDefineFieldDatas;

    @JSONField(name = "M6")
    public long serverTime;

    /**
     * Built from crmFunctionRightInfoDatas in the annotated constructor and excluded from both
     * serialization and deserialization, so JSON never overwrites it.
     */
    @JSONField(serialize = false, deserialize = false)
    public List<AllAuthData> mAuthList;

    public GetTradePaymentByIDResult() {

    }


    @JSONCreator
    public GetTradePaymentByIDResult(@JSONField(name = "M4") List<CrmFunctionRightInfo> crmFunctionRightInfoDatas,
                                     @JSONField(name = "M5") List<ObjectWithFunc> objectRelations,
                                     @JSONField(name = "M1") TradePaymentInfo tradePayment,
                                     @JSONField(name = "M2") List<UserDefinedFieldInfo> userDefinedFields,
                                     @JSONField(name = "M3") List<UserDefineFieldDataInfo> userDefineFieldDatas,
                                     @JSONField(name = "M6") long serverTime) {
        this.objectRelations = objectRelations;
        this.tradePayment = tradePayment;
        this.userDefinedFields = userDefinedFields;
        this.userDefineFieldDatas = userDefineFieldDatas;
        this.serverTime = serverTime;
        this.crmFunctionRightInfoDatas = crmFunctionRightInfoDatas;

        // The list is created even when there are no rights, so after this constructor callers see
        // an empty list rather than null.
        mAuthList = new ArrayList<>();
        // For example, three rights under M4 give three AllAuthData entries in the same order,
        // while a null or empty M4 gives none.
        if (crmFunctionRightInfoDatas != null && crmFunctionRightInfoDatas.size() > 0) {
            for (CrmFunctionRightInfo crmFunctionRightInfo : crmFunctionRightInfoDatas) {
                AllAuthData allAuthData = AllAuthData.transAuthData(crmFunctionRightInfo);
                mAuthList.add(allAuthData);
            }
        }
    }
}
