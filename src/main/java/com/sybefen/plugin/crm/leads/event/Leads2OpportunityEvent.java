package com.sybefen.plugin.crm.leads.event;

/**
 * Description :
 * 转换商机
 */
public class Leads2OpportunityEvent {
}
