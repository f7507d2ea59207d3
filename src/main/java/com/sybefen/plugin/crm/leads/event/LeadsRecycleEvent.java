package com.sybefen.plugin.crm.leads.event;

/**
 * Description :
 * 回收
 */
public class LeadsRecycleEvent {
}
