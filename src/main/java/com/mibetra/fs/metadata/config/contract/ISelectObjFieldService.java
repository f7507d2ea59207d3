/*
 * Contract for choosing object fields in two steps. createSelectIntent builds an Intent from a
 * config, and parseSelectedFields reads field info back from the result Intent.
 */
package com.mibetra.fs.metadata.config.contract;

import android.content.Context;
import android.content.Intent;

import com.mibetra.fs.pluginapi.crm.controller.objfield.SelectObjFieldConfig;
import com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo;

import java.util.List;

public interface ISelectObjFieldService {
    boolean isEnabled();

    Intent createSelectIntent(Context context, SelectObjFieldConfig config);

    List<IObjFieldInfo> parseSelectedFields(Intent data);
}
