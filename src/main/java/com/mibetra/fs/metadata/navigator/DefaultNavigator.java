/*
 * Supplies the default INavigator by handing each request to the matching activity's static
 * getIntent factory. Callers get an Intent for the detail, add-or-edit or object-picker screen
 * without referencing those activities themselves.
 */
package com.mibetra.fs.metadata.navigator;

import android.content.Context;
import android.content.Intent;

import com.mibetra.fs.metadata.detail.MetaDataDetailAct;
import com.mibetra.fs.metadata.list.select_obj.MetaDataSelectObjAct;
import com.mibetra.fs.metadata.list.select_obj.picker.PickObjConfig;
import com.mibetra.fs.metadata.modify.MetaDataAddOrEditAct;
import com.mibetra.fs.metadata.modify.MetaModifyConfig;

public class DefaultNavigator implements INavigator {

    @Override
    public Intent getDetailIntent(Context context, String apiName, String targetID) {
        // Only builds the Intent; starting it, and with which request code, is left to the caller.
        return MetaDataDetailAct.getIntent(context, apiName, targetID);
    }

    /**
     * 编辑、新建界面
     */
    @Override
    public Intent getModifyIntent(Context context, MetaModifyConfig metaConfig) {
        return MetaDataAddOrEditAct.getIntent(context, metaConfig);
    }

    /**
     * 选择对象
     */
    @Override
    public Intent getPickObjIntent(Context context, PickObjConfig pickObjConfig) {
        return MetaDataSelectObjAct.getIntent(context, pickObjConfig);
    }
}
