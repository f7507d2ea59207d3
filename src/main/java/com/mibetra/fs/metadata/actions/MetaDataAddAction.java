/*
 * Creates a new record of the context's target api name. addWithRecordType builds a create-mode
 * MetaModifyConfig whose master data holds only record_type, and starts the navigator's modify
 * screen without waiting for a result. The toDetailAct flag is false unless the two-argument
 * constructor sets it, and it is passed into the config.
 */
package com.mibetra.fs.metadata.actions;

import android.app.Activity;
import android.content.Intent;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.RecordType;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.modify.MetaModifyConfig;

import java.util.HashMap;

public class MetaDataAddAction extends MetaDataBaseAddAction<MetaDataAddContext> {

    private boolean toDetailAct = false;

    public MetaDataAddAction(Activity activity) {
        super(activity);
    }

    public MetaDataAddAction(Activity context, boolean toDetailAct) {
        super(context);
        this.toDetailAct = toDetailAct;
    }

    @Override
    protected void addWithRecordType(RecordType recordType, MetaDataAddContext data) {
        MetaModifyConfig.Builder builder = MetaModifyConfig.builder();
        // A fresh map means the form starts with only the chosen record type filled in.
        ObjectData objectData = new ObjectData(new HashMap<String, Object>());
        objectData.put("record_type", recordType.apiName);
        builder.setApiName(data.getTargetApiName())
                .setRecordTypeId(recordType.apiName)
                .setMasterObjectData(objectData)
                .setEditType(false)
                .setToDetailAct(toDetailAct);
        Intent intent = MetaDataConfig.getOptions().getNavigator().getModifyIntent(getActivity(), builder.build());
        // When the navigator returns no intent, nothing is opened.
        if (intent != null) {
            startActivity(intent);
        }
    }
}
