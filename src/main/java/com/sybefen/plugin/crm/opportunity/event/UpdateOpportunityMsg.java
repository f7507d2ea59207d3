package com.sybefen.plugin.crm.opportunity.event;

/**
 * 当商机更新时触发此事件
 *
 */
public class UpdateOpportunityMsg {
}
