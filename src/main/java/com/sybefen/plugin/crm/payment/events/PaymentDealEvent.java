/*
 * Event pairing a deal id with a PaymentDealAction. The constructor stores both values exactly as
 * given and does not check them for null.
 */
package com.sybefen.plugin.crm.payment.events;

import com.sybefen.plugin.crm.payment.beans.PaymentDealAction;

public class PaymentDealEvent {
    public String dealId;
    public PaymentDealAction dealAction;

    public PaymentDealEvent(String dealId, PaymentDealAction dealAction) {
        this.dealId = dealId;
        this.dealAction = dealAction;
    }
}
