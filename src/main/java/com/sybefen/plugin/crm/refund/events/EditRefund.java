package com.sybefen.plugin.crm.refund.events;

/**
 * 退款编辑后的事件
 */
public class EditRefund {
}
