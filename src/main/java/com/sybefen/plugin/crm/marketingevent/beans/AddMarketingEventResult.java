/*
 * Holds the result of creating a marketing event: the new event's ID from key M1 and its name from
 * key M2. Each field's getter and setter carry the same key, so fastjson reads and writes the
 * field under that name.
 */
package com.sybefen.plugin.crm.marketingevent.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AddMarketingEventResult implements Serializable {
    private String marketingEventID;
    private String marketingEventName;

    @JSONField(name = "M1")
    public String getMarketingEventID() {
        return marketingEventID;
    }

    @JSONField(name = "M1")
    public void setMarketingEventID(String marketingEventID) {
        this.marketingEventID = marketingEventID;
    }

    @JSONField(name = "M2")
    public String getMarketingEventName() {
        return marketingEventName;
    }

    @JSONField(name = "M2")
    public void setMarketingEventName(String marketingEventName) {
        this.marketingEventName = marketingEventName;
    }
}
