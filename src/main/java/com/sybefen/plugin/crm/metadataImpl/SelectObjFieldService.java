/*
 * Connects metadata choice fields to the CRM field picker. createSelectIntent builds the picker's
 * Intent from the config, and parseSelectedFields reads the picker's result Intent. isEnabled is
 * always true, so the metadata module always uses this picker.
 */
package com.sybefen.plugin.crm.metadataImpl;

import android.content.Context;
import android.content.Intent;

import com.mibetra.fs.metadata.config.contract.ISelectObjFieldService;
import com.mibetra.fs.pluginapi.crm.controller.objfield.SelectObjFieldConfig;
import com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo;
import com.sybefen.plugin.crm.selectfield.select.SelectObjFieldActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets metadata choice fields pick their options on the CRM field picker.
 */
public class SelectObjFieldService implements ISelectObjFieldService {

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public Intent createSelectIntent(Context context, SelectObjFieldConfig config) {
        return SelectObjFieldActivity.getIntent(context, config);
    }

    /**
     * The fields the picker returned; none for a missing result.
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<IObjFieldInfo> parseSelectedFields(Intent data) {
        List<IObjFieldInfo> fields = null;
        if (data != null) {
            // The cast is unchecked; the extra is assumed to be a List of IObjFieldInfo written
            // under KEY_SELECTED_FIELD.
            fields = (List<IObjFieldInfo>) data.getSerializableExtra(SelectObjFieldActivity.KEY_SELECTED_FIELD);
        }
        // This never returns null: a null Intent or a missing extra gives a new empty list.
        return fields != null ? fields : new ArrayList<IObjFieldInfo>();
    }
}
