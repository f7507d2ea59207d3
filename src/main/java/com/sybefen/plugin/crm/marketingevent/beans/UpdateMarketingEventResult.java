/*
 * Holds the result of editing a marketing event: only the event ID, which fastjson reads from key
 * M1 through the getter and setter pair.
 */
package com.sybefen.plugin.crm.marketingevent.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/*编辑市场活动result*/
public class UpdateMarketingEventResult implements Serializable {
    private String marketingEventID;

    @JSONField(name = "M1")
    public String getMarketingEventID() {
        return marketingEventID;
    }

    @JSONField(name = "M1")
    public void setMarketingEventID(String marketingEventID) {
        this.marketingEventID = marketingEventID;
    }
}
