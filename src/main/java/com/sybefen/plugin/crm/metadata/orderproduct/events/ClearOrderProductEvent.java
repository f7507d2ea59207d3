/*
 * Bus event with a flag; when true, the order-product editor empties and rebinds its product rows.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.events;

public class ClearOrderProductEvent {
    public boolean clear;

    public ClearOrderProductEvent(boolean clear) {
        this.clear = clear;
    }
}
