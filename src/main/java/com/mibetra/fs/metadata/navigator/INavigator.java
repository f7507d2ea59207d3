/*
 * Declares how metadata screens obtain Intents for the detail, add-or-edit and object-picker
 * pages, leaving the choice of target activities to an implementation such as DefaultNavigator.
 */
package com.mibetra.fs.metadata.navigator;

import android.content.Context;
import android.content.Intent;

import com.mibetra.fs.metadata.list.select_obj.picker.PickObjConfig;
import com.mibetra.fs.metadata.modify.MetaModifyConfig;

public interface INavigator {

    /**
     * to 详情
     */
    Intent getDetailIntent(Context context, String apiName, String targetID);

    /**
     * to编辑、新增
     */
    Intent getModifyIntent(Context context, MetaModifyConfig metaConfig);

    /**
     * to对象选择页
     */
    Intent getPickObjIntent(Context context, PickObjConfig pickObjConfig);
}
