/*
 * Callback for the web call that links a list of items to the current customer. On success it
 * shows a confirmation toast and records the list in the shared relation cache under the
 * customer's id and name. It then reloads page 1 of the detail data. On failure it shows the
 * server message. The two type methods tell the HTTP layer to parse the reply as a plain object.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.DataManager;

import java.util.Date;
import java.util.List;

class CustomerDetailActivity$9 extends WebApiExecutionCallback<Object> {
    final CustomerDetailActivity activity;
    /**
     * Items that were sent in the link request, kept so they can be cached once the server accepts
     * them.
     */
    final List list;

    CustomerDetailActivity$9(CustomerDetailActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void completed(Date date, Object result) {
        ToastUtils.show("关联成功");
        DataManager.getInstance().getRelationCache().addRelations(this.activity.mActivityData.mCustomerId, this.activity.mActivityData.mCustomerName, this.list);
        this.activity.getNWData(1);
    }

    @Override
    public void failed(WebApiFailureType failureType, int code, String message) {
        ToastUtils.show(message);
    }

    public TypeReference<WebApiResponse<Object>> getTypeReference() {
        return new CustomerDetailActivity$9$1(this);
    }

    public Class<Object> getTypeReferenceFHE() {
        return Object.class;
    }
}
