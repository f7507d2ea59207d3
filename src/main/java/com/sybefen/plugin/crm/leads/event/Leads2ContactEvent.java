package com.sybefen.plugin.crm.leads.event;

/**
 * Description :
 * 转保有联系人的数据更新事件
 */
public class Leads2ContactEvent {
}
