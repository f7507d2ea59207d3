/*
 * Holds the reply to a refund list query, with the refunds under key M1. fastjson fills it through
 * the annotated constructor, and the no-argument constructor leaves the list null.
 */
package com.sybefen.plugin.crm.refund.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.TradeRefundInfo;

import java.util.List;

public class GetMyTradeRefundListResult {
    @JSONField(name = "M1")
    public List<TradeRefundInfo> tradeRefunds;

    @JSONCreator
    public GetMyTradeRefundListResult(@JSONField(name = "M1") List<TradeRefundInfo> tradeRefunds) {
        this.tradeRefunds = tradeRefunds;
    }

    public GetMyTradeRefundListResult() {
    }
}
