/*
 * Handles the reply to returning customers to a high sea the user picked from a list. On success
 * it hides loading, shows a success toast, posts CustomerDetailBackHighseaEvent and closes the
 * detail screen. On failure it keeps the screen open, hides loading and shows the server's error
 * message. The activity sits five levels up the chain of parent fields, so changing the nesting of
 * these listeners breaks every access below.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.customer.beans.BackHSCustomerToHighSeasResult;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailBackHighseaEvent;

import de.greenrobot.event.core.PublisherEvent;

import java.util.Date;

class CustomerDetailActivity$15$1$2$2$1$1 extends WebApiExecutionCallback<BackHSCustomerToHighSeasResult> {
    final CustomerDetailActivity$15$1$2$2$1 parent;

    CustomerDetailActivity$15$1$2$2$1$1(CustomerDetailActivity$15$1$2$2$1 customerDetailActivity$15$1$2$2$1) {
        this.parent = customerDetailActivity$15$1$2$2$1;
    }

    /**
     * A new token is made per call. getTypeReferenceFHE gives the plain result class.
     */
    public TypeReference<WebApiResponse<BackHSCustomerToHighSeasResult>> getTypeReference() {
        return new CustomerDetailActivity$15$1$2$2$1$1$1(this);
    }

    public Class<BackHSCustomerToHighSeasResult> getTypeReferenceFHE() {
        return BackHSCustomerToHighSeasResult.class;
    }

    @Override
    public void completed(Date time, BackHSCustomerToHighSeasResult result) {
        onBackSucceeded(time, (BackHSCustomerToHighSeasResult) result);
    }

    public void onBackSucceeded(Date time, BackHSCustomerToHighSeasResult result) {
        this.parent.parent.parent.parent.parent.activity.dismissLoading();
        ToastUtils.show("退回成功");
        // Posting before finish lets subscribers react while the screen still exists.
        PublisherEvent.post(new CustomerDetailBackHighseaEvent());
        this.parent.parent.parent.parent.parent.activity.finish();
    }

    @Override
    public void failed(WebApiFailureType failureType, int i, String errorMessage, int errorCode, int traceId) {
        // The base class's failure handling runs before loading is cleared and the message is
        // shown.
        super.failed(failureType, i, errorMessage, errorCode, traceId);
        this.parent.parent.parent.parent.parent.activity.dismissLoading();
        ToastUtils.show(errorMessage);
    }
}
