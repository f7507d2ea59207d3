/*
 * An empty class with no fields, methods or JSON keys.
 */
package com.sybefen.plugin.crm.customer.beans;

public class HighSeaRuleData {}
