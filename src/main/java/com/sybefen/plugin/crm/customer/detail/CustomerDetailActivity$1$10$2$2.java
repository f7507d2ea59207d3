/*
 * Handles a tap in the high-sea picker opened by CustomerDetailActivity$1$10$2. It turns the
 * dialog position back into an index in the full high-sea list, asks
 * CustomerAction.transferCustomer to move the customer into the chosen high sea, and then closes
 * the dialog.
 */
package com.sybefen.plugin.crm.customer.detail;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.common_controller.CustomerAction;
import com.sybefen.plugin.crm.customer.beans.HighSeasInfo;

import java.util.List;

class CustomerDetailActivity$1$10$2$2 implements MaterialDialog.ListCallback {
    final CustomerDetailActivity$1$10$2 outer;
    final List highSeasList;
    // index of the current high sea, which is left out of the dialog's items
    final int seq;

    CustomerDetailActivity$1$10$2$2(CustomerDetailActivity$1$10$2 outer, List list, int i) {
        this.outer = outer;
        this.highSeasList = list;
        this.seq = i;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        // A negative position means no row was picked, so it shows a toast and transfers nothing.
        if (which < 0) {
            ToastUtils.show("没有选择任何公海");
            return;
        }
        // The dialog leaves out the current high sea at index seq, so positions at or after it sit
        // one lower than in the full list. For example, with seq 1, position 1 becomes index 2. If
        // seq is Integer.MAX_VALUE, no position is shifted.
        if (which >= this.seq) {
            which++;
        }
        // Only the chosen high sea's ID changes here; 4, -1 and the null text are passed as they
        // stand.
        CustomerAction.transferCustomer(this.outer.outer.outer.activity.mContext, this.outer.outer.outer.activity.mCustomerId, 4, -1, ((HighSeasInfo) this.highSeasList.get(which)).mHighSeasID, null, new CustomerDetailActivity$1$10$2$2$1(this));
        dialog.dismiss();
    }
}
