/*
 * Pairs a CustomerTradeInfo with a ContractInfo, both set at construction in public fields; either
 * may be null, as the constructor does not check them.
 */
package com.sybefen.plugin.crm.refresh_event.trade;

import com.sybefen.plugin.crm.trade.beans.ContractInfo;
import com.sybefen.plugin.crm.trade.beans.CustomerTradeInfo;

public class TradeUpdateEvent {
    public CustomerTradeInfo tradeInfo;
    public ContractInfo contractInfo;

    public TradeUpdateEvent(CustomerTradeInfo tradeInfo, ContractInfo contractInfo) {
        this.tradeInfo = tradeInfo;
        this.contractInfo = contractInfo;
    }
}
