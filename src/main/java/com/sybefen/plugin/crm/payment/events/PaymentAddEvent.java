/*
 * Event with no fields, posted once a new payment has been added successfully.
 */
package com.sybefen.plugin.crm.payment.events;

public class PaymentAddEvent {
}
