/*
 * Declares a public class that has no members.
 */
package com.sybefen.plugin.crm.common_view.item_views;

public class ItemLayoutCreator {
}
