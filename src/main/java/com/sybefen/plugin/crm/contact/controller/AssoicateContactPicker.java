/*
 * Keeps class-level static state that lives as long as the process: a String-keyed cache of
 * ContactWorkPageInfo and a DataSetObservable for notifying registered observers.
 */
package com.sybefen.plugin.crm.contact.controller;

import android.database.DataSetObservable;

import com.sybefen.plugin.crm.contact.beans.ContactWorkPageInfo;

import java.util.HashMap;

/**
 * 从联系人列表选择关联联系人 .
 */
public class AssoicateContactPicker {

    private static HashMap<String, ContactWorkPageInfo> contactWorkPageCache = new HashMap<>();

    private static DataSetObservable dataSetObservable = new DataSetObservable();
}
