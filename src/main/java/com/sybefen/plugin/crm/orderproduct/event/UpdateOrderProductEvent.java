/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.sybefen.plugin.crm.orderproduct.event;

public class UpdateOrderProductEvent {
}
