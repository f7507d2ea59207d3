/*
 * Maps the update-payment response: the updated payment under M1, the custom field definitions
 * under M2 and their values under M3. It has the same shape as the detail result, without the
 * permission list.
 */
package com.sybefen.plugin.crm.trade.payment.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.List;

public class UpdateTradePaymentResult {
    @JsonProperty("M1")
    public TradePaymentInfo tradePayment;
    @JsonProperty("M2")
    public List<UserDefinedFieldInfo> userDefinedFields;
    @JsonProperty("M3")
    public List<UserDefineFieldDataInfo> userDefineFieldDatas;

    public UpdateTradePaymentResult() {
    }

    /**
     * Jackson calls this constructor, which assigns the fields as received with no null checks, so
     * missing lists stay null.
     */
    @JsonCreator
    public UpdateTradePaymentResult(@JsonProperty("M1") TradePaymentInfo tradePayment, @JsonProperty("M2") List<UserDefinedFieldInfo> userDefinedFields,
                                    @JsonProperty("M3") List<UserDefineFieldDataInfo> userDefineFieldDatas) {
        this.tradePayment = tradePayment;
        this.userDefinedFields = userDefinedFields;
        this.userDefineFieldDatas = userDefineFieldDatas;
    }
}
