/*
 * Holds the trade refund cards parsed from key M1 of a response; fastjson fills the list through
 * the annotated constructor, and the empty constructor leaves it null until assigned.
 */
package com.sybefen.plugin.crm.remind.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.TradeRefundInfo;

import java.util.List;

public class GetToConfirmTradeRefundListResult {

    @JSONField(name = "M1")
    public List<TradeRefundInfo> tradeRefundCards;

    public GetToConfirmTradeRefundListResult() {
    }

    @JSONCreator
    public GetToConfirmTradeRefundListResult(@JSONField(name = "M1") List<TradeRefundInfo> tradeRefundCards) {
        this.tradeRefundCards = tradeRefundCards;
    }
}
