/*
 * Empty class with no fields or methods, holding no state.
 */
package com.sybefen.plugin.crm.inventory.adapter;

public class AddInventoryProductHolder {
}
