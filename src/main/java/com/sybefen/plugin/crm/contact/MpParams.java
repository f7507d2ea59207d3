/*
 * Declares an empty public class with no fields or methods.
 */
package com.sybefen.plugin.crm.contact;

public class MpParams {
}
