package com.sybefen.plugin.crm.returnorder.events;

/**
 * 新建退货单
 */
public class AddReturnOrder {
}
