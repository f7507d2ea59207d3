/*
 * Carries a newly added CustomerTradeInfo as the payload of an event object.
 */
package com.sybefen.plugin.crm.trade.controller;

import com.sybefen.plugin.crm.trade.beans.CustomerTradeInfo;

public class AddTradeEvent {

    public CustomerTradeInfo trade;

    public AddTradeEvent(CustomerTradeInfo trade) {
        this.trade = trade;
    }
}
