/*
 * Handles a tap in the high-sea picker built by CustomerDetailActivity$1$2. It maps the dialog
 * position back to the full list and moves this customer from its current high sea to the chosen
 * one, reporting to CustomerDetailActivity$1$2$2$1.
 */
package com.sybefen.plugin.crm.customer.detail;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.common_controller.CustomerAction;
import com.sybefen.plugin.crm.customer.beans.HighSeasInfo;

import java.util.ArrayList;
import java.util.List;

class CustomerDetailActivity$1$2$2 implements MaterialDialog.ListCallback {
    final CustomerDetailActivity$1$2 outer;
    // index of the current high sea, which is left out of the dialog's items
    final int seq;
    final List highSeasList;

    CustomerDetailActivity$1$2$2(CustomerDetailActivity$1$2 outer, List list, int i) {
        this.outer = outer;
        this.highSeasList = list;
        this.seq = i;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        // A negative position means nothing was picked; it shows a toast and makes no request.
        if (which < 0) {
            ToastUtils.show("没有选择任何公海");
            return;
        }
        // Positions at or after seq skip over the omitted current high sea. For example, with seq
        // 0, position 0 maps to index 1. With seq Integer.MAX_VALUE, nothing shifts.
        if (which >= this.seq) {
            which++;
        }
        // The batch call takes a list, so the single customer ID is wrapped in a one-item list.
        List<String> ids = new ArrayList(1);
        ids.add(this.outer.outer.activity.mCustomerId);
        // The current high-sea ID is the source and the chosen entry's ID is the target.
        CustomerAction.batchTransferCustomers(this.outer.outer.activity.mContext, ids, this.outer.outer.activity.mActivityData.mHighSeaId, ((HighSeasInfo) this.highSeasList.get(which)).mHighSeasID, new CustomerDetailActivity$1$2$2$1(this));
        dialog.dismiss();
    }
}
