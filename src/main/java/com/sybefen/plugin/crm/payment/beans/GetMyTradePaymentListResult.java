/*
 * Wraps the list of trade payments returned for the current user, taken from the JSON key M1.
 */
package com.sybefen.plugin.crm.payment.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.TradePaymentInfo;

import java.util.List;

public class GetMyTradePaymentListResult {


    //我的回款列表
    @JSONField(name = "M1")
    public List<TradePaymentInfo> tradePayments;

    public GetMyTradePaymentListResult(){

    }



    /**
     * fastjson passes in the M1 array already converted into TradePaymentInfo items, and the
     * constructor stores that list reference without copying it.
     */
    @JSONCreator
    public GetMyTradePaymentListResult(@JSONField(name = "M1")
                                List<TradePaymentInfo> tradePayments) {
        this.tradePayments = tradePayments;
    }
}
