/*
 * On home load, it runs the licence sync check and then clears the licence reminder flag. It
 * returns false so later processors still run.
 */
package com.sybefen.plugin.crm.crm_home.processor;

import com.sybefen.plugin.crm.HomeBaseActivity;
import com.sybefen.plugin.crm.crmlayoutconfig.CrmLicenceRemindHelper;

/**
 * CRM过期流程处理
 */

public class CrmVersionProcessor extends Processor {

    @Override
    public boolean onLoad(HomeBaseActivity act) {
        CrmLicenceRemindHelper.syncLicenceIfNeeded();
        CrmLicenceRemindHelper.clearLicenceRemindFlag();
        return super.onLoad(act);
    }
}
