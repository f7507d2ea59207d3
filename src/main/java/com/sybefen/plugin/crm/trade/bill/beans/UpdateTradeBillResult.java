/*
 * Holds the response of updating a trade bill: the updated bill under M1, custom field definitions
 * under M2 and their values under M3. It matches GetTradeBillByIDResult except for the M4 rights
 * list, so an update response yields no BillAuthData.
 */
package com.sybefen.plugin.crm.trade.bill.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.List;

public class UpdateTradeBillResult {
    @JsonProperty("M1")
    public TradeBillInfo tradeBill;
    @JsonProperty("M2")
    public List<UserDefinedFieldInfo> userDefinedFields;
    @JsonProperty("M3")
    public List<UserDefineFieldDataInfo> userDefineFieldDatas;

    public UpdateTradeBillResult() {
    }

    /**
     * Jackson passes each key's value here; a key absent from the response leaves that field null.
     */
    @JsonCreator
    public UpdateTradeBillResult(
            @JsonProperty("M1") TradeBillInfo tradeBill,
            @JsonProperty("M2") List<UserDefinedFieldInfo> userDefinedFields,
            @JsonProperty("M3") List<UserDefineFieldDataInfo> userDefineFieldDatas
    ) {
        this.tradeBill = tradeBill;
        this.userDefinedFields = userDefinedFields;
        this.userDefineFieldDatas = userDefineFieldDatas;
    }
}
