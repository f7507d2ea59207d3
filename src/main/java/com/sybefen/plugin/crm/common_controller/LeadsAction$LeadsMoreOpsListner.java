package com.sybefen.plugin.crm.common_controller;

import com.sybefen.plugin.crm.leads.beans.LeadsEntityWrapper;

/**
 * onSuccess may receive null when the server returns no lead.
 */
public interface LeadsAction$LeadsMoreOpsListner {

    /**
     * s may be null or empty.
     */
    void onFailure(String s);

    // called before the request is sent
    void onStart();

    void onSuccess(LeadsEntityWrapper leadsewrapper);
}
