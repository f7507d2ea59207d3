/*
 * Empty event type with no fields; only its type carries meaning.
 */
package com.sybefen.plugin.crm.order.events;

public class AddOrder {

}
