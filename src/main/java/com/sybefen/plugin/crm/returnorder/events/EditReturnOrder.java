package com.sybefen.plugin.crm.returnorder.events;

/**
 * 编辑退货单
 */
public class EditReturnOrder {
}
