package com.sybefen.plugin.crm.leads.event;

/**
 * Description :
 * 转移 销售线索
 */
public class TransferLeadsEvent {
}
