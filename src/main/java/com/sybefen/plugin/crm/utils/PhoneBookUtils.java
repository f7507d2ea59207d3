/*
 * Declares PhoneBookUtils, a class with no fields or methods.
 */
package com.sybefen.plugin.crm.utils;

public class PhoneBookUtils {
}
