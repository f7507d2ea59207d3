/*
 * Declares an empty public class with no fields or methods.
 */
package com.sybefen.plugin.crm.bill.controller;

public class BillAction {
}
