package com.sybefen.plugin.crm.leads.event;

/**
 * Description :
 * 转保客户的数据更新事件
 */
public class Leads2CustomerEvent {

}
