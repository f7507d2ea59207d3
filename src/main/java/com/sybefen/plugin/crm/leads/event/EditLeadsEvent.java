package com.sybefen.plugin.crm.leads.event;

/**
 * Description :
 * 编辑销售线索
 */
public class EditLeadsEvent {
}
