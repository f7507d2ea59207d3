package com.sybefen.plugin.crm.customer.event.detail;

/**
 * 详情转移负责人事件
 */
public class CustomerDetailAssignToOthersEvent {
}
