package com.sybefen.plugin.crm.refund.events;

/**
 * 退款新建成功后发布的事件
 */
public class AddRefund {
}
