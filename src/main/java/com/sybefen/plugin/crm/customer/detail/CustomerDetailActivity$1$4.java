/*
 * Receives an action whose success result is the new due date. It counts the days between the old
 * and new due dates, reloads the detail data and shows that count in a toast.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.common_controller.CustomerAction;
import com.sybefen.plugin.crm.common_controller.CustomerAction$CustomerMoreOpsListner;

import java.text.ParseException;
import java.util.Date;

class CustomerDetailActivity$1$4 implements CustomerAction$CustomerMoreOpsListner {
    final CustomerDetailActivity$1 outer;
    final Date oldDueTime;

    CustomerDetailActivity$1$4(CustomerDetailActivity$1 outer, Date date) {
        this.outer = outer;
        this.oldDueTime = date;
    }

    @Override
    public void onSuccess(Object result) {
        this.outer.activity.dismissLoading();
        // result is cast to Date, so any other result type throws ClassCastException here.
        Date time = (Date) result;
        int days;
        try {
            // For example, an old due date three days before the new one gives days 3, and the
            // toast shows 3.
            days = DateTimeUtils.daysBetween(this.oldDueTime, time);
        } catch (ParseException e) {
            e.printStackTrace();
            // -1 marks a parse failure. Loading is already hidden, but no reload and no toast
            // follow.
            days = -1;
        }
        if (days != -1) {
            this.outer.activity.getNWData(1);
            ToastUtils.show(String.format("延期%d天,延期成功", new Object[]{Integer.valueOf(days)}));
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        // Failure only hides the loading indicator and shows no message.
        this.outer.activity.dismissLoading();
    }

    @Override
    public void onStart() {
        this.outer.activity.showLoading();
    }
}
