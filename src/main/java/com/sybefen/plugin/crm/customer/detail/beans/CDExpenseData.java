/*
 * Card data for the expense card, holding finished and ongoing expense amounts; both stay 0.0
 * until setData runs.
 */
package com.sybefen.plugin.crm.customer.detail.beans;

import com.sybefen.plugin.crm.authority.customer.CustomerAuthData;

import java.util.List;

public class CDExpenseData extends BaseDetailCardData {
    /**
     * 已完成费用
     */
    public double mFinishedExpense;
    /**
     * 进行中费用
     */
    public double mGoingExpense;

    public CDExpenseData(String customerID, List<CustomerAuthData> authData) {
        super(customerID, authData);
    }

    /**
     * Both values are doubles stored as given; nothing here rounds, sums or checks them.
     */
    public void setData(double finishedExpense, double goingExpense) {
        mFinishedExpense = finishedExpense;
        mGoingExpense = goingExpense;
    }
}
