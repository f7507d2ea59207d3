/*
 * Reads the payment group's pay_amount and pay_status parts from the group's fields map, giving
 * the api names of those fields or null.
 */
package com.mibetra.fs.metadata.beans.fields.group;

import java.util.Map;

/**
 * A payment group: the amount and the payment status fields.
 */
public class PaymentGroupField extends GroupField {

    public PaymentGroupField() {
    }

    public PaymentGroupField(Map<String, Object> map) {
        super(map);
    }

    public String getPayAmountField() {
        return getFields().get("pay_amount");
    }

    public String getPayStatusField() {
        return getFields().get("pay_status");
    }
}
