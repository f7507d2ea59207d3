/*
 * An empty class with no members and no behaviour.
 */
package com.sybefen.plugin.crm.utils;

public class TVWrapper {
}
