/*
 * On both show and load, it shows the activity's block view when the host reports a CRM version
 * above 4, and hides it otherwise.
 */
package com.sybefen.plugin.crm.crm_home.processor;

import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.sybefen.plugin.crm.HomeBaseActivity;

public class CrmCoverProcessor extends Processor {

    @Override
    public boolean onShow(HomeBaseActivity act) {
        final long crmVersion = HostInterfaceManager.getICrmDataSource().getCrmVersion(act);
        if (crmVersion > 4L) {
            act.showBlockView();
        } else {
            act.hideBlockView();
        }
        return super.onShow(act);
    }

    @Override
    public boolean onLoad(HomeBaseActivity act) {
        final long crmVersion = HostInterfaceManager.getICrmDataSource().getCrmVersion(act);
        // Returning true here stops ProcessorManager.handleLoad, so no later processor's onLoad
        // runs for versions above 4. onShow always falls through instead.
        if (crmVersion > 4L) {
            act.showBlockView();
            return true;
        } else {
            act.hideBlockView();
            return super.onLoad(act);
        }
    }
}
