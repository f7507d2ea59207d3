/*
 * Event with no fields, posted once an existing payment has been saved successfully.
 */
package com.sybefen.plugin.crm.payment.events;

public class PaymentUpdateEvent {
}
