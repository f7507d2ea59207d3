/*
 * Carries no data; posted after a marketing event is created.
 */
package com.sybefen.plugin.crm.marketingevent.events;

/**
 * 新建营销事件
 */
public class AddMarketingEvent {
    public AddMarketingEvent() {
    }
}
