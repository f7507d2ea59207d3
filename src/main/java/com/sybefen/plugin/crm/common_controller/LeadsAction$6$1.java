/*
 * Handles the delete request sent by LeadsAction$6.onPositive, working on the lead and listener
 * held by that outer callback. The response body is ignored; success is applied to the local lead
 * instead.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.leads.beans.LeadsEntityWrapper;

import java.util.Date;

class LeadsAction$6$1 extends WebApiExecutionCallback<Object> {

    LeadsAction$6$1(LeadsAction$6 outer) {
        this.outer = outer;
    }

    public TypeReference<WebApiResponse<Object>> getTypeReference() {
        return new LeadsAction$6$1$1(this);
    }

    public Class<Object> getTypeReferenceFHE() {
        return Object.class;
    }

    @Override
    public void completed(Date time, Object obj) {
        // Marking the lead DELETE and writing it through the leads manager happen before the
        // LeadsEvent is posted and before onSuccess. onSuccess receives this same changed wrapper
        // rather than one built from the response, so it is never null here.
        outer.wrapper.mStatus = LeadsEntityWrapper.Status.DELETE;
        DataManager.getInstance().getLeadsManager().updateLeads(outer.wrapper);
        LeadsAction.postLeadsEvent();
        if (outer.listener != null)
            outer.listener.onSuccess(outer.wrapper);
    }

    @Override
    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
        if (outer.listener != null){
            outer.listener.onFailure(errorMessage);
        }
    }

    final LeadsAction$6 outer;
}
