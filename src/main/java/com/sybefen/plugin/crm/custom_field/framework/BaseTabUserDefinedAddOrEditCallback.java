/*
 * Single-method callback that hands over a list of UserDefineFieldDataInfo; the abstract tabbed
 * add/edit activity declares it, leaving the method to its concrete subclasses.
 */
package com.sybefen.plugin.crm.custom_field.framework;

import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;

import java.util.List;

public interface BaseTabUserDefinedAddOrEditCallback {
    void deliverUDFDataInfos( List<UserDefineFieldDataInfo> dataInfos );
}
