/*
 * Empty class in the leads package, with no fields or methods.
 */
package com.sybefen.plugin.crm.leads;

public class LeadsFieldNames {
}
