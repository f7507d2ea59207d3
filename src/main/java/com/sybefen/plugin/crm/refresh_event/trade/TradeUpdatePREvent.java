/*
 * Holds the TradePRShortInfo passed to the constructor in a public field.
 */
package com.sybefen.plugin.crm.refresh_event.trade;

import com.sybefen.plugin.crm.trade.beans.TradePRShortInfo;

public class TradeUpdatePREvent {
    public TradePRShortInfo prInfo;

    public TradeUpdatePREvent(TradePRShortInfo prInfo) {
        this.prInfo = prInfo;
    }
}
