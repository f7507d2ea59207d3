/*
 * Receives LoadCascadeDataTask's start notice and its result, which may be null.
 */
package com.sybefen.plugin.crm.custom_field.cascade.cascade_creator;

import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;

import java.util.List;

public interface ILoadCascadeDataCallback {
    void onLoadStart();
    void onLoadFinish(List<EnumDetailInfo> cascadeData);
}
