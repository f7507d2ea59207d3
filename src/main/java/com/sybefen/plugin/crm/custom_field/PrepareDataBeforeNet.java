/*
 * Runs on field values before they are sent over the network, handing the value list to
 * MultiImageUtils to sync multi-image field values.
 */
package com.sybefen.plugin.crm.custom_field;

import com.sybefen.plugin.crm.common_view.model_views.concrete_views.multiimage.MultiImageUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;

import java.util.List;

public class PrepareDataBeforeNet {
    public  static void  prepare(List<UserDefineFieldDataInfo> udfValueResult ){
        MultiImageUtils.syncMultiImageValues(udfValueResult);
    }
}
