/*
 * Callback for allocateCustomerToEmployee. The typed allocation result reaches the listener's
 * onSuccess. A failure reaches onFailure as its message, after the base handler has run.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.customer.beans.AllocateCustomerToEmployeeResult;

import java.util.Date;

final class CustomerAction$4 extends WebApiExecutionCallback<AllocateCustomerToEmployeeResult> {
    final CustomerAction$CustomerMoreOpsListner listener;

    CustomerAction$4(CustomerAction$CustomerMoreOpsListner customerMoreOpsListner) {
        this.listener = customerMoreOpsListner;
    }

    @Override
    public void completed(Date expiry, final AllocateCustomerToEmployeeResult result) {
        if (this.listener != null) {
            this.listener.onSuccess(result);
        }
    }

    @Override
    public TypeReference<WebApiResponse<AllocateCustomerToEmployeeResult>> getTypeReference() {
        return new CustomerAction$4$1(this);
    }

    @Override
    public Class<AllocateCustomerToEmployeeResult> getTypeReferenceFHE() {
        // Raw class matching the generic reference above, so both name
        // AllocateCustomerToEmployeeResult.
        return AllocateCustomerToEmployeeResult.class;
    }

    @Override
    public void failed(WebApiFailureType failureType, int i, String s) {
        // Calling super first keeps the base failure handling, and with a null listener only that
        // handling happens.
        super.failed(failureType, i, s);
        if (this.listener != null) {
            this.listener.onFailure(s);
        }
    }
}
