package com.sybefen.plugin.crm.customer.event.sale_action;

/**
 * 发起销售活动之后
 */

public class StartSaleAfterActionEvent {
}
