package com.sybefen.plugin.crm.leads.event;

/**
 * Description :
 * 添加销售线索 回调
 */
public class AddLeadsEvent {
}
