/*
 * Edit screen for prepay records that reads a modify config from its intent and uses
 * PrepayEditPresenter, which marks prepay fields read-only once the layout loads. doStart builds
 * the presenter from the config's api name, record type and object id, then starts it unless the
 * activity is being re-created.
 */
package com.sybefen.plugin.crm.metadata.prepay;

import android.content.Context;
import android.content.Intent;

import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.modify.MetaDataAddOrEditAct;
import com.mibetra.fs.metadata.modify.MetaModifyConfig;

public  class PrepayEditAct extends MetaDataAddOrEditAct {
    public static Intent getIntent(Context context, MetaModifyConfig config) {
        Intent intent = new Intent(context, PrepayEditAct.class);
        intent.putExtra("modify_config", config);
        return intent;
    }

    @Override
    protected void doStart() {
        mPresenter = new PrepayEditPresenter(this,
                isEditType(),
                mConfig.getApiName(),
                mConfig.getRecordTypeId(),
                mConfig.getObjectData() == null ? null : mConfig.getObjectData().getID(),
                MetaDataRepository.getInstance());

        // When isInitFromReCreate is set, start() is skipped, so no fresh load is issued here.
        if (!isInitFromReCreate) {
            mPresenter.start();
        }
    }
}
