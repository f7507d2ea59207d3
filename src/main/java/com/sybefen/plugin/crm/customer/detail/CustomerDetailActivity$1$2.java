/*
 * Receives the list of all high seas and shows a dialog of every high sea other than the one the
 * customer belongs to now. completed forwards to showHighSeasPicker, and the two type getters let
 * the response be parsed. failed keeps the base handling and adds a toast. The dialog callback
 * gets the full list and the skipped index, so its positions can be mapped back for the batch
 * transfer.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.customer.beans.GetAllHighSeasListResult;
import com.sybefen.plugin.crm.customer.beans.HighSeasInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class CustomerDetailActivity$1$2 extends WebApiExecutionCallback<GetAllHighSeasListResult> {
    final CustomerDetailActivity$1 outer;

    CustomerDetailActivity$1$2(CustomerDetailActivity$1 outer) {
        this.outer = outer;
    }

    @Override
    public void completed(Date time, GetAllHighSeasListResult result) {
        showHighSeasPicker(time, result);
    }

    public TypeReference<WebApiResponse<GetAllHighSeasListResult>> getTypeReference() {
        return new CustomerDetailActivity$1$2$1(this);
    }

    public Class<GetAllHighSeasListResult> getTypeReferenceFHE() {
        return GetAllHighSeasListResult.class;
    }

    public void showHighSeasPicker(Date time, GetAllHighSeasListResult result) {
        int i;
        List<HighSeasInfo> highSeasList = result.mHighSeasList;
        // One entry alone ends here with a toast, even if that entry is not the customer's current
        // high sea.
        if (highSeasList.size() == 1) {
            ToastUtils.show("无其它公海，无法转移");
            return;
        }
        List<String> items = new ArrayList();
        // Integer.MAX_VALUE means the current high sea was not found, so the callback will not
        // shift positions. For example, with IDs X, Y and current Y, items holds X's name and seq
        // is 1.
        int seq = Integer.MAX_VALUE;
        for (i = 0; i < highSeasList.size(); i++) {
            // equals is called on each entry's ID, so a null mHighSeasID in the list would throw
            // here.
            if (highSeasList.get(i).mHighSeasID.equals(this.outer.activity.mActivityData.mHighSeaId)) {
                seq = i;
            } else {
                items.add(highSeasList.get(i).mName);
            }
        }
        // Rows follow the full list's order with the current high sea removed, which is what the
        // callback's index shift relies on.
        DialogFragmentWrapper.showListDialog(this.outer.activity.mContext, (CharSequence[]) items.toArray(new String[0]), new CustomerDetailActivity$1$2$2(this, highSeasList, seq));
    }

    @Override
    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
        // The base failure handling runs before the message toast.
        super.failed(failureType, httpCode, errorMessage);
        ToastUtils.show(errorMessage);
    }
}
