/*
 * Holds the trade payment cards parsed from key M1 of a response; fastjson fills the list through
 * the annotated constructor, and the empty constructor leaves it null until a caller assigns it.
 */
package com.sybefen.plugin.crm.remind.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.TradePaymentInfo;

import java.util.List;

public class GetToConfirmTradePaymentListResult {
    @JSONField(name = "M1")
    public List<TradePaymentInfo> tradePaymentCards;

    public GetToConfirmTradePaymentListResult() {
    }

    @JSONCreator
    public GetToConfirmTradePaymentListResult(@JSONField(name = "M1") List<TradePaymentInfo> tradePaymentCards) {
        this.tradePaymentCards = tradePaymentCards;
    }
}
