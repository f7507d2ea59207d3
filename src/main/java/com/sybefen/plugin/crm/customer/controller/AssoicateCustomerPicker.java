/*
 * Holds a static cache of customer summaries keyed by string and a static DataSetObservable,
 * shared by all code in the process.
 */
package com.sybefen.plugin.crm.customer.controller;

import android.database.DataSetObservable;

import com.sybefen.plugin.crm.associate_customer.beans.CustomerSimpleInfo;

import java.util.HashMap;

public class AssoicateCustomerPicker {

    /**
     * Values are the associate_customer CustomerSimpleInfo, which is a different class from the
     * one in customer.beans.
     */
    private static HashMap<String, CustomerSimpleInfo> customerInfoCache = new HashMap<String, CustomerSimpleInfo>();

    private static DataSetObservable dataObservable = new DataSetObservable();

}
