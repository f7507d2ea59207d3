/*
 * Empty class with no fields, constants or methods.
 */
package com.sybefen.plugin.crm.checkrepeat.checkresult;

public class CheckRepeatConstants {
}
