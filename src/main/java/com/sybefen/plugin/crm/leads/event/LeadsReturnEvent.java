package com.sybefen.plugin.crm.leads.event;

/**
 * Description :
 * 退回线索
 */
public class LeadsReturnEvent {
}
