/*
 * Opens a metadata detail screen for a prepay record and sends its Edit action to the
 * prepay-specific edit screen. getIntent packs the api name and record id under detail_api_name
 * and detail_id. executeAction builds a modify config from the loaded master and detail data and
 * starts PrepayEditAct with it.
 */
package com.sybefen.plugin.crm.metadata.prepay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibetra.fs.metadata.detail.MetaDataDetailAct;
import com.mibetra.fs.metadata.modify.MetaModifyConfig;

public class PrepayDetailActivity extends MetaDataDetailAct {
   public static Intent getIntent(Context context, String apiName, String id) {
        Intent intent = new Intent(context, PrepayDetailActivity.class);
        intent.putExtra("detail_api_name", apiName);
        intent.putExtra("detail_id", id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void executeAction(String actionName) {
        // Only the exact action name "Edit" is handled here; any other name, including null, goes
        // to the base handling.
        if ("Edit".equals(actionName)) {
            MetaModifyConfig.Builder builder = MetaModifyConfig.builder();
            // Edit type is set to true and the config carries both the master object data and the
            // detail object data currently shown.
            MetaModifyConfig config = builder.setMasterObjectData(
                    getObjectData()
            ).setEditType(true)
                    .setDetailObjectData(getDetailObjectData()).build();
            startActivity(PrepayEditAct.getIntent(this, config));
        } else {
            super.executeAction(actionName);
        }
    }
}
