package com.sybefen.plugin.crm.refund.events;

/**
 * 退款处理状态变更事件
 */
public class ChangeTradeRefundStatus {

}
