/*
 * Time-wheel listener for postponing a customer. It turns the chosen year, month and day into a
 * Date. It rejects that date with a toast and onFailure unless it falls strictly after the current
 * deadline. Otherwise it sends the postponement with CustomerAction$6$1 as the callback.
 */
package com.sybefen.plugin.crm.common_controller;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.WheelDialogBuilder;
import com.sybefen.cmviews.wheels.WheelTimeHolder;
import com.sybefen.plugin.crm.customer.api.CustomerService;

import java.util.Date;

final class CustomerAction$6 implements WheelDialogBuilder.OnChooseTimeListener {
    final CustomerAction$CustomerMoreOpsListner listener;
    final Date deadline;
    final String customerID;

    CustomerAction$6(CustomerAction$CustomerMoreOpsListner customerMoreOpsListner, Date deadline, String customerID) {
        this.listener = customerMoreOpsListner;
        this.deadline = deadline;
        this.customerID = customerID;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public boolean onTimeChosen(WheelTimeHolder timeHolder) {
        boolean result;
        // The deprecated Date constructor takes years since 1900 and zero-based months, hence the
        // -1900 and -1; the result is local midnight of the chosen day.
        final Date date = new Date(Integer.valueOf(timeHolder.year) - 1900, Integer.valueOf(timeHolder.month) - 1,
                Integer.valueOf(timeHolder.day));
        // onStart fires before validation, so a rejected date produces onStart followed by
        // onFailure.
        if (this.listener != null) {
            this.listener.onStart();
        }
        // Equal times are rejected as well, so choosing the deadline's own day always fails,
        // because that day's midnight is not after the deadline.
        if (date.getTime() <= this.deadline.getTime()) {
            ToastUtils.show("延期日期早于到期日期,请重新选择");
            result = false;
            if (this.listener != null) {
                this.listener.onFailure("时间选择错误");
            }
        } else {
            result = true;
            CustomerService.postponeCustomer(DateTimeUtils.toUnixTimeInMillis(date),
                    this.customerID, new CustomerAction$6$1(this, date));
        }
        // Returns false for a rejected date and true once the request has been sent.
        return result;
    }
}
