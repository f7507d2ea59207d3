/*
 * On home load, it starts the SFA sync-info background update, then returns false so later load
 * processors still run.
 */
package com.sybefen.plugin.crm.crm_home.processor;

import com.sybefen.plugin.crm.HomeBaseActivity;
import com.sybefen.plugin.crm.sync.SFASyncInfoManager;

public class CrmSyncProcessor extends Processor {

    @Override
    public boolean onLoad(HomeBaseActivity act) {
        SFASyncInfoManager.updateSFASyncinfoBackground();
        return super.onLoad(act);
    }
}
