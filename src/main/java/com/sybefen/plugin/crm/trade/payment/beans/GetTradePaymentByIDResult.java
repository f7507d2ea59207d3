/*
 * Maps the payment-detail response. The payment record and the custom field definitions and values
 * are stored as received. The permission entries under M4 are converted one by one with
 * PaymentAuthData.transAuthData into mAuthList. That list has no key of its own and is filled only
 * by the Jackson constructor; the no-arg constructor leaves it null.
 */
package com.sybefen.plugin.crm.trade.payment.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sybefen.plugin.crm.NoProguard;
import com.sybefen.plugin.crm.authority.CrmFunctionRightInfo;
import com.sybefen.plugin.crm.authority.payment.PaymentAuthData;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.ArrayList;
import java.util.List;

public class GetTradePaymentByIDResult {
    @JsonProperty("M1")
    public TradePaymentInfo tradePayment;
    @JsonProperty("M2")
    public List<UserDefinedFieldInfo> userDefinedFields;
    @JsonProperty("M3")
    public List<UserDefineFieldDataInfo> userDefineFieldDatas;

    @NoProguard
    public List<PaymentAuthData> mAuthList;

    public GetTradePaymentByIDResult() {
    }

    @JsonCreator
    public GetTradePaymentByIDResult(@JsonProperty("M1") TradePaymentInfo tradePayment, @JsonProperty("M2") List<UserDefinedFieldInfo> userDefinedFields,
                                     @JsonProperty("M3") List<UserDefineFieldDataInfo> userDefineFieldDatas,@JsonProperty("M4")List<CrmFunctionRightInfo> authList) {
        this.tradePayment = tradePayment;
        this.userDefinedFields = userDefinedFields;
        this.userDefineFieldDatas = userDefineFieldDatas;
        // The list is created before the loop, so a null or empty M4 still yields an empty list.
        // Otherwise the entries keep the server's order, one per right.
        mAuthList = new ArrayList<>();
        if(authList != null && authList.size() > 0){
            for(CrmFunctionRightInfo right : authList){
                PaymentAuthData data = PaymentAuthData.transAuthData(right);
                mAuthList.add(data);
            }
        }

    }
}
