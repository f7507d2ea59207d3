package com.sybefen.plugin.crm.customer.event.detail;

//提交流程审批事件
public class CustomerDetailApproveSuccessEvent {
}
