/*
 * Carries no data; posted after a marketing event update succeeds.
 */
package com.sybefen.plugin.crm.marketingevent.events;

/**
 * 编辑营销事件
 */
public class EditMarketingEvent {
    public EditMarketingEvent() {
    }
}
