package com.sybefen.plugin.crm.customer.event.detail;

//详情转移审批人事件
public class CustomerDetailChangeApproverEvent {
}
