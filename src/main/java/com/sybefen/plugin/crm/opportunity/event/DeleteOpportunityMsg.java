package com.sybefen.plugin.crm.opportunity.event;

/**
 * 当商机删除时触发该事件
 *
 */
public class DeleteOpportunityMsg {
}
