/*
 * Empty event class with a no-argument constructor that carries no data.
 */
package com.sybefen.plugin.crm.bill.event;

public class BillAddEvent {
    public BillAddEvent() {
    }
}
