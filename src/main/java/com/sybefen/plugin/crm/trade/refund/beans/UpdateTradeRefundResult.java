/*
 * Carries the reply to updating a refund: the refund under JSON key M1, custom field definitions
 * under M2 and their values under M3, passed back through the updateTradeRefund callback.
 */
package com.sybefen.plugin.crm.trade.refund.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.List;

/**
 * 更新退款返回结果
 */
public class UpdateTradeRefundResult {
    /**
     * tradeRefund 退款信息
     */
    @JsonProperty("M1")
    public TradeRefundInfo tradeRefund;
    /**
     * userDefinedFields 自定义字段列表
     */
    @JsonProperty("M2")
    public List<UserDefinedFieldInfo> userDefinedFields;
    /**
     * userDefineFieldDatas 自定义字段值列表
     */
    @JsonProperty("M3")
    public List<UserDefineFieldDataInfo> userDefineFieldDatas;

    public UpdateTradeRefundResult() {
    }

    /**
     * Stores the three values as given; an absent list stays null rather than empty, so callers
     * must check before looping.
     */
    @JsonCreator
    public UpdateTradeRefundResult(
            @JsonProperty("M1") TradeRefundInfo tradeRefund,
            @JsonProperty("M2") List<UserDefinedFieldInfo> userDefinedFields,
            @JsonProperty("M3") List<UserDefineFieldDataInfo> userDefineFieldDatas) {
        this.tradeRefund = tradeRefund;
        this.userDefinedFields = userDefinedFields;
        this.userDefineFieldDatas = userDefineFieldDatas;
    }
}
