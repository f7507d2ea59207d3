/*
 * Callback for allocateCustomerWithReason. On success the typed allocation result goes to the
 * listener. On failure the base handler runs before the listener gets the message.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.customer.beans.AllocateHSCustomerToEmployeeResult;

import java.util.Date;

final class CustomerAction$3 extends WebApiExecutionCallback<AllocateHSCustomerToEmployeeResult> {
    final CustomerAction$CustomerMoreOpsListner listener;

    CustomerAction$3(CustomerAction$CustomerMoreOpsListner customerMoreOpsListner) {
        this.listener = customerMoreOpsListner;
    }

    @Override
    public void completed(Date expiry, final AllocateHSCustomerToEmployeeResult result) {
        if (this.listener != null) {
            this.listener.onSuccess(result);
        }
    }

    @Override
    public TypeReference<WebApiResponse<AllocateHSCustomerToEmployeeResult>> getTypeReference() {
        return new CustomerAction$3$1(this);
    }

    /**
     * Raw class counterpart of the generic reference, so both describe the same result type.
     */
    @Override
    public Class<AllocateHSCustomerToEmployeeResult> getTypeReferenceFHE() {
        return AllocateHSCustomerToEmployeeResult.class;
    }

    @Override
    public void failed(WebApiFailureType failureType, int i, String s) {
        // Calling super first keeps the base failure handling, and a null listener only skips the
        // forward.
        super.failed(failureType, i, s);
        if (this.listener != null) {
            this.listener.onFailure(s);
        }
    }
}
