/*
 * Event object that carries an approval status as an int.
 */
package com.sybefen.plugin.crm.customer.event.sale_action;

public class SaleActionApproveStatusEvent {

    //审批状态
    int approveStatus;

    public SaleActionApproveStatusEvent(int approveStatus) {
        this.approveStatus = approveStatus;
    }
}
