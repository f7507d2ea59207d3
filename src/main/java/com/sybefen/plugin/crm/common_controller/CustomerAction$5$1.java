/*
 * Callback for the backHSCustomerToHighSeas request sent from CustomerAction$5. It holds no
 * listener of its own and reads the one kept by that dialog callback through outer, so success and
 * failure reach whoever started the recycle.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.customer.beans.BackHSCustomerToHighSeasResult;

import java.util.Date;

class CustomerAction$5$1 extends WebApiExecutionCallback<BackHSCustomerToHighSeasResult> {
    final CustomerAction$5 outer;

	CustomerAction$5$1(CustomerAction$5 outer) {
        this.outer = outer;
    }

    @Override
    public void completed(Date expiry, final BackHSCustomerToHighSeasResult result) {
        if (this.outer.listener != null) {
            this.outer.listener.onSuccess(result);
        }
    }

    @Override
    public TypeReference<WebApiResponse<BackHSCustomerToHighSeasResult>> getTypeReference() {
        return new CustomerAction$5$1$1(this);
    }

    @Override
    public Class<BackHSCustomerToHighSeasResult> getTypeReferenceFHE() {
        return BackHSCustomerToHighSeasResult.class;
    }

    @Override
    public void failed(WebApiFailureType failureType, int i, String s, int customerNotEnoughReadAuthCode,int noEnoughCreateSubOrderCode) {
        super.failed(failureType, i, s,customerNotEnoughReadAuthCode,noEnoughCreateSubOrderCode);
        if (this.outer.listener != null) {
            this.outer.listener.onFailure(s);
        }
    }
}
