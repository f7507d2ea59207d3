/*
 * Event object carrying the id of the record whose attachment detail page it concerns.
 */
package com.sybefen.plugin.crm.attach.beans;

/** 详情页-附件-事件 */
public class CrmDetailAttachEvent {
    public String dataId;

    public CrmDetailAttachEvent(String dataId) {
        this.dataId = dataId;
    }
}
