/*
 * Add flow that pre-fills the new record. For the given record type, it builds a create-mode
 * MetaModifyConfig carrying the context's back-fill infos and master object data, and opens
 * MetaDataAddOrEditAct for result with code 1001. MetaAddRelatedAction uses it as its default
 * path.
 */
package com.mibetra.fs.metadata.actions;

import android.app.Activity;

import com.mibetra.fs.metadata.beans.RecordType;
import com.mibetra.fs.metadata.modify.MetaDataAddOrEditAct;
import com.mibetra.fs.metadata.modify.MetaModifyConfig;

public class MetaDataBackFillAddAction<T extends MetaDataBackFillContext> extends MetaDataBaseAddAction<T> {

    public MetaDataBackFillAddAction(Activity context) {
        super(context);
    }

    @Override
    void addWithRecordType(RecordType recordType, MetaDataBackFillContext data) {
        MetaModifyConfig.Builder builder = MetaModifyConfig.builder();
        builder.setApiName(data.getTargetApiName())
                .setRecordTypeId(recordType.apiName)
                .setEditType(false)
                .setBackFillInfos(data.getBackFillInfo())
                .setMasterObjectData(data.getBackFillObjectData());
        // Unlike MetaDataAddAction, this waits for a result, using request code 1001.
        startActivityForResult(MetaDataAddOrEditAct.getIntent(getContext(), builder.build()), 1001);
    }

}
