/*
 * Declares an empty utility class that defines no members at all.
 */
package com.sybefen.plugin.crm.utils;

public class NetUtils {
}
