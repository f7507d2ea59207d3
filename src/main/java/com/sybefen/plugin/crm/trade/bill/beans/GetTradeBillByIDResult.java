/*
 * Holds the response of fetching one trade bill: the bill under M1, custom field definitions under
 * M2 and their values under M3, plus an access rights list. Jackson builds it through the creator
 * constructor, which converts the M4 list of CrmFunctionRightInfo into BillAuthData, so M4 is not
 * kept raw.
 */
package com.sybefen.plugin.crm.trade.bill.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sybefen.plugin.crm.NoProguard;
import com.sybefen.plugin.crm.authority.CrmFunctionRightInfo;
import com.sybefen.plugin.crm.authority.bill.BillAuthData;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.ArrayList;
import java.util.List;

public class GetTradeBillByIDResult {
    @JsonProperty("M1")
    public TradeBillInfo tradeBill;
    @JsonProperty("M2")
    public List<UserDefinedFieldInfo> userDefinedFields;
    @JsonProperty("M3")
    public List<UserDefineFieldDataInfo> userDefineFieldDatas;

    /**
     * Has no JSON key; only the creator constructor fills it, and it stays null after the
     * no-argument constructor.
     */
    @NoProguard
    public List<BillAuthData> mAuthList;

    public GetTradeBillByIDResult() {
    }

    @JsonCreator
    public GetTradeBillByIDResult(
            @JsonProperty("M1") TradeBillInfo tradeBill,
            @JsonProperty("M2") List<UserDefinedFieldInfo> userDefinedFields,
            @JsonProperty("M3") List<UserDefineFieldDataInfo> userDefineFieldDatas,
            @JsonProperty("M4") List<CrmFunctionRightInfo> authData
    ) {
        this.tradeBill = tradeBill;
        this.userDefinedFields = userDefinedFields;
        this.userDefineFieldDatas = userDefineFieldDatas;

        // After JSON creation the list is empty, not null, when M4 is missing or empty; each right
        // becomes one entry, in order.
        mAuthList = new ArrayList<>();
        if (authData != null && authData.size()> 0) {
            for (CrmFunctionRightInfo info : authData) {
                BillAuthData data = BillAuthData.transAuthData(info);
                mAuthList.add(data);
            }
        }

    }
}
