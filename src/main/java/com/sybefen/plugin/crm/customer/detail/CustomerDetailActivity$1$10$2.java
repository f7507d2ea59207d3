/*
 * Receives the web API reply that lists every high sea and builds a list dialog of all of them
 * except the customer's current one. completed hands the result to showHighSeasPicker.
 * getTypeReference and getTypeReferenceFHE supply the response type used to parse the reply.
 * failed runs the base handling and then shows the error message. The dialog callback gets the
 * full list and the index that was skipped, so it can map positions back.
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

class CustomerDetailActivity$1$10$2 extends WebApiExecutionCallback<GetAllHighSeasListResult> {
    final CustomerDetailActivity$1$10 outer;

    CustomerDetailActivity$1$10$2(CustomerDetailActivity$1$10 outer) {
        this.outer = outer;
    }

    @Override
    public void completed(Date time, GetAllHighSeasListResult result) {
        showHighSeasPicker(time, result);
    }

    public TypeReference<WebApiResponse<GetAllHighSeasListResult>> getTypeReference() {
        return new CustomerDetailActivity$1$10$2$1(this);
    }

    public Class<GetAllHighSeasListResult> getTypeReferenceFHE() {
        return GetAllHighSeasListResult.class;
    }

    public void showHighSeasPicker(Date time, GetAllHighSeasListResult result) {
        int i;
        List<HighSeasInfo> highSeasList = result.mHighSeasList;
        // A list with exactly one entry stops here with a toast, whether or not that entry is the
        // customer's current high sea.
        if (highSeasList.size() == 1) {
            ToastUtils.show("无其它公海，无法转移");
            return;
        }
        List<String> items = new ArrayList();
        // seq stays Integer.MAX_VALUE when no entry matches the current high-sea ID, so the
        // callback never shifts a position. For example, with IDs A, B, C and the current one B,
        // items is A's and C's names and seq is 1.
        int seq = Integer.MAX_VALUE;
        for (i = 0; i < highSeasList.size(); i++) {
            // equals is called on each entry's ID, so every mHighSeasID must be non-null for this
            // loop to finish.
            if (highSeasList.get(i).mHighSeasID.equals(this.outer.outer.activity.mActivityData.mHighSeaId)) {
                seq = i;
            } else {
                items.add(highSeasList.get(i).mName);
            }
        }
        // items.toArray(new String[0]) produces a String[], which is passed as the CharSequence[]
        // of dialog rows. Its order matches the full list with seq removed.
        DialogFragmentWrapper.showListDialog(this.outer.outer.activity.mContext, (CharSequence[]) items.toArray(new String[0]), new CustomerDetailActivity$1$10$2$2(this, highSeasList, seq));
    }

    @Override
    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
        // The base failure handling runs before the error message is shown.
        super.failed(failureType, httpCode, errorMessage);
        ToastUtils.show(errorMessage);
    }
}
