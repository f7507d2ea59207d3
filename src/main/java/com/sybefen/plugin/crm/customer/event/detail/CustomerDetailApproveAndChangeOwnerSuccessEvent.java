package com.sybefen.plugin.crm.customer.event.detail;

//审批通过自动转移负责人
public class CustomerDetailApproveAndChangeOwnerSuccessEvent {
}
