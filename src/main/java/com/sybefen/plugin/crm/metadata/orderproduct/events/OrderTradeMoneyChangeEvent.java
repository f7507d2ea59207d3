/*
 * Bus event carrying a payable amount and its display text; the editor's count board updates only
 * when the text differs from what it shows.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.events;

public class OrderTradeMoneyChangeEvent {

    public double tradeMoney;

    public String text;

    public OrderTradeMoneyChangeEvent(double tradeMoney, String text) {
        this.tradeMoney = tradeMoney;
        this.text = text;
    }
}
