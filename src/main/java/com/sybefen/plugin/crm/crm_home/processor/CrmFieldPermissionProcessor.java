/*
 * On each home show, it asks the field-authorization controller to sync, passing
 * SFASyncInfoManager's object-field auth sync time. It returns false so later show processors also
 * run.
 */
package com.sybefen.plugin.crm.crm_home.processor;

import com.sybefen.plugin.crm.HomeBaseActivity;
import com.sybefen.plugin.crm.custom_field.auth.UDFAuthSyncController;
import com.sybefen.plugin.crm.sync.SFASyncInfoManager;

/**
 * fieldPermission
 */

public class CrmFieldPermissionProcessor extends Processor {

    @Override
    public boolean onShow(HomeBaseActivity act) {
        UDFAuthSyncController.getInstance().syncAuth(SFASyncInfoManager.getObjectFieldAuthSyncTime());
        return super.onShow(act);
    }
}
