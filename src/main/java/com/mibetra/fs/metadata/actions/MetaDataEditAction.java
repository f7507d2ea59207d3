/*
 * Opens the record editor by building a modify config marked as an edit, which carries the master
 * record and its detail records. It then asks the configured navigator for an intent and starts
 * it.
 */
package com.mibetra.fs.metadata.actions;

import android.content.Context;
import android.content.Intent;

import com.mibetra.fs.metadata.actions.basic.ContextAction;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.modify.MetaModifyConfig;

public class MetaDataEditAction extends ContextAction<MetaDataEditContext> {

    public MetaDataEditAction(Context context) {
        super(context);
    }

    @Override
    public void execute(MetaDataEditContext context) {
        MetaModifyConfig.Builder config = MetaModifyConfig.builder();
        config.setMasterObjectData(context.getObjectData())
                .setEditType(true)
                .setDetailObjectData(context.getDetailObjectData());

        Intent intent = MetaDataConfig.getOptions().getNavigator().getModifyIntent(getContext(), config.build());
        // A null intent from the navigator means nothing is started and the action ends silently.
        if (intent != null) {
            startActivity(intent);
        }
    }
}
